/*
 * Binds a list of News items to rows showing title, description and image, with the title and
 * description in the custom font. The description view is an ExpandableTextView. Picasso loads
 * each image straight from the item's image source. updateList replaces the list and redraws every
 * row.
 */
package com.jaldafen.dialdali.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.R;
import com.jaldafen.dialdali.model.News;
import com.jaldafen.dialdali.utility.ExpandableTextView;
import com.jaldafen.dialdali.utility.UtilClass;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.CustomView> {

    private List<News> newsList;
    /**
     * Used for Picasso in binds and, from CustomView's constructor, for the font.
     */
    Context context;
    public NewsAdapter(Context context,List<News> newsList) {
        this.context=context;
        this.newsList=newsList;
    }

    @Override
    public CustomView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.newsrow, parent, false);
        return new CustomView(view);
    }

    @Override
    public void onBindViewHolder(CustomView holder, int position) {
        News data =newsList.get(position);
        holder.title.setText(data.getTitle());
        holder.description.setText(data.getDescription());
        // Loaded with no placeholder, error image or resize.
        Picasso.with(context).load(newsList.get(position).getImage_src()).into(holder.picture);
    }
    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, and redraws every row.
     */
    public void updateList(List<News> newsList){
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    public class CustomView extends RecyclerView.ViewHolder {

        TextView title;
        /**
         * The layout's newsdesc view must be an ExpandableTextView, or the lookup in the constructor
         * fails.
         */
        ExpandableTextView description;
        ImageView picture;
        CustomView(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.newstitle);
            description = itemView.findViewById(R.id.newsdesc);
            picture = itemView.findViewById(R.id.newsimg);

            // Fonts are applied once per created holder, not per bind.
            title.setTypeface(UtilClass.setCustomFont(context));
            description.setTypeface(UtilClass.setCustomFont(context));
        }
    }
}
