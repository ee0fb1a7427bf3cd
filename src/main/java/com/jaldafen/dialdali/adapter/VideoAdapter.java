/*
 * Shows VideoDetails entries as rows with a thumbnail and a title. Each bind first shows the
 * progress layout and hides the thumbnail, and Picasso's success callback swaps them back once the
 * image has loaded. The title is the item's toString() value. On API 21 and up, a row tap goes to
 * the VideoItemClick callback with the row view, id, title and thumbnail view, so the host can run
 * a shared-element transition. On older versions the adapter starts VideoActivity itself with the
 * id and title extras.
 */
package com.jaldafen.dialdali.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.R;
import com.jaldafen.dialdali.model.VideoDetails;
import com.jaldafen.dialdali.utility.Constants;
import com.jaldafen.dialdali.view.VideoActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private String TAG = "VideoAdapter";
    private Context context;
    private List<VideoDetails> videoDetailsList;
    private Activity activity;
    /**
     * Receives row taps only on API 21 and up, and is never called on older versions.
     */
    private VideoItemClick callback;

    public interface  VideoItemClick{
        void onClickVideoItem(View view, String videoId, String title, ImageView thumb);
    }

    public VideoAdapter(Context context, List<VideoDetails> videoDetailsList, Activity activity, VideoItemClick callback){
        this.context = context;
        this.videoDetailsList = videoDetailsList;
        this.activity = activity;
        this.callback = callback;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the stored context, which VideoList supplies as the application context.
        View view = LayoutInflater.from(context).inflate(R.layout.video_item, viewGroup, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder videoViewHolder, final int i) {
        // Reset on every bind, because a recycled holder may still show the previous video's
        // thumbnail.
        videoViewHolder.progress.setVisibility(View.VISIBLE);
        videoViewHolder.thumbnail_img.setVisibility(View.GONE);
        Picasso.with(context).load(videoDetailsList.get(i).getThumbnail()).into(videoViewHolder.thumbnail_img, new Callback() {
            @Override
            public void onSuccess() {
                videoViewHolder.progress.setVisibility(View.GONE);
                videoViewHolder.thumbnail_img.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                // On error the progress layout stays and the thumbnail remains hidden; only a
                // toast appears.
                Toast.makeText(context, "Unable To Fetch Resources", Toast.LENGTH_SHORT).show();
            }
        });


        // The same toString() text is used for the title extra and for the callback.
        videoViewHolder.titleText.setText(videoDetailsList.get(i).toString());
        videoViewHolder.viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This intent is only started below API 21; the callback path builds its own.
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra(Constants.KEY_INTENT_URL, videoDetailsList.get(i).getId());
                intent.putExtra(Constants.KEY_INTENT_TITLE,videoDetailsList.get(i).toString());

                Log.d(TAG, "passing id : " + videoDetailsList.get(i).getId());
                // NEW_TASK allows starting an activity from a non-Activity context such as the
                // application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Shared-element transitions exist from API 21, so the tap is handed to the
                // callback only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    callback.onClickVideoItem(videoViewHolder.viewLayout, videoDetailsList.get(i).getId(), videoDetailsList.get(i).toString(), videoViewHolder.thumbnail_img);
                } else {
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoDetailsList.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder{

        ImageView thumbnail_img;
        TextView titleText;
        View viewLayout;
        LinearLayout progress;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail_img = itemView.findViewById(R.id.thumbnail_img);
            titleText = itemView.findViewById(R.id.videoTitle);
            viewLayout = itemView.findViewById(R.id.rootLayout);
            progress = itemView.findViewById(R.id.progress_layout);
        }
    }

}
