/*
 * Shows a list of videos in two network stages. LoadVideos fetches the video links, stores them in
 * videoItemList and calls getVideoDetails, which sends one details request per link. Each details
 * response is appended to videoDetailsList, and a new VideoAdapter over that whole list replaces
 * the RecyclerView's adapter. The requests run asynchronously, so entries appear in the order
 * their responses arrive, not the order of the links. The loading layout shows until the first
 * details response or a failed link fetch. Tapping a row opens VideoActivity with the video id and
 * the thumbnail as PNG bytes.
 */
package com.jaldafen.dialdali;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.adapter.VideoAdapter;
import com.jaldafen.dialdali.model.VideoDetails;
import com.jaldafen.dialdali.model.VideoItem;
import com.jaldafen.dialdali.remotedao.ApiInterface;
import com.jaldafen.dialdali.utility.AppUtil;
import com.jaldafen.dialdali.utility.Constants;
import com.jaldafen.dialdali.view.VideoActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoList extends AppCompatActivity {

    private String TAG = "VideoList";
    /**
     * Null until the link response arrives, so getVideoDetails must only run after onResponse has
     * set it.
     */
    private List<VideoItem> videoItemList;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    /**
     * Grows by one per details response with a body, is never cleared, and is shared by every
     * adapter built in getVideoDetails.
     */
    private List<VideoDetails> videoDetailsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Stays hidden while the loading layout covers the wait, until some details response
        // arrives.
        recyclerView.setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because setSupportActionBar has just
        // installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        LoadVideos();
    }

    private void LoadVideos() {

        // The Gson converter turns the JSON bodies into VideoItem and VideoDetails objects.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<List<VideoItem>> call = apiInterface.getVideoLinks();
        call.enqueue(new retrofit2.Callback<List<VideoItem>>() {
            @Override
            public void onResponse(Call<List<VideoItem>> call, Response<List<VideoItem>> response) {
                // An error status gives no body; like an empty list, it ends the loading as a failure.
                if (response.body() == null || response.body().isEmpty()) {
                    onFailure(call, null);
                    return;
                }
                // get(0) cannot fail here because the empty case has already returned.
                Log.d(TAG, "Got response : " + response.body().get(0).getYoutubeLink());
                videoItemList = response.body();
                getVideoDetails();
            }
            @Override
            public void onFailure(Call<List<VideoItem>> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(VideoList.this, getString(R.string.youtubeApiError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getVideoDetails() {
        // Each pass builds its own Retrofit instance and enqueues one request, so the loop returns
        // at once. The callbacks run later on the main thread, one per link.
        for (int i = 0; i < videoItemList.size(); i++) {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            // The video id is taken from the stored link by AppUtil.getYoutubeVideoId. The field
            // string limits the answer to the id, the snippet title and the high thumbnail URL.
            Call<VideoDetails> call = apiInterface.getDetails(
                    AppUtil.getYoutubeVideoId(videoItemList.get(i).getYoutubeLink()),
                    Constants.API_KEY_YOUTUBE_DETAILS,
                    "items(id,snippet(title,thumbnails(high(url))))",
                    "snippet"
                    );
            call.enqueue(new retrofit2.Callback<VideoDetails>() {
                @Override
                public void onResponse(Call<VideoDetails> call, Response<VideoDetails> response) {
                    // These run before the null check, so even a details response without a body
                    // ends the loading state and shows the list.
                    loadingLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    VideoDetails result = response.body();
                    if (result == null) {
                        onFailure(call, null);
                        return;
                    }
                    videoDetailsList.add(result);
                    // A new adapter over the whole list is built and set on every response. With
                    // three links the list is rebuilt three times, showing one, then two, then
                    // three rows.
                    VideoAdapter adapter = new VideoAdapter(getApplicationContext(), videoDetailsList, VideoList.this,
                            new VideoAdapter.VideoItemClick() {
                                @Override
                                public void onClickVideoItem(View view, String videoId, String title, ImageView thumb) {
                                    Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
                                    // The tapped row view becomes the shared element under the
                                    // transition name thumbnail_img. The receiving view needs the
                                    // same name for the animation to pair up.
                                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(VideoList.this, view, "thumbnail_img");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra(Constants.KEY_INTENT_URL, videoId);
                                    thumb.invalidate();
                                    // The cast requires the thumbnail view to hold a
                                    // BitmapDrawable.
                                    BitmapDrawable drawable = (BitmapDrawable) thumb.getDrawable();
                                    Bitmap bitmap = drawable.getBitmap();
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    // PNG is lossless, so the quality argument 100 has no effect.
                                    // The compressed bytes travel in the "image" extra.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                    intent.putExtra("image", stream.toByteArray());
                                    startActivity(intent, compat.toBundle());
                                }
                            });
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onFailure(Call<VideoDetails> call, Throwable t) {
                    // Handles network errors and the bodiless responses routed here above. Unlike
                    // the link failure, it leaves the loading layout and list visibility
                    // untouched.
                    Toast.makeText(VideoList.this, getString(R.string.youtubeApiError), Toast.LENGTH_SHORT).show();
                    Log.d("VideoAdapter", "Error while getting text ",t);
                }
            });

        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as Back, and returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }
}
