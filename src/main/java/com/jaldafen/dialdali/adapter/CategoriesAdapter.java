/*
 * Fills a RecyclerView of category boxes from a list of Category objects. Each row shows the
 * category name in the custom font and its image, or a default image when it has none. Tapping a
 * row sets Constants.value to 2 and stacks a CategoryListFragment, given the category name under
 * "title", onto HomeActivity's frag_display container. The context passed in must therefore be a
 * HomeActivity. updateList swaps in a new list and redraws every row.
 */
package com.jaldafen.dialdali.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.HomeActivity;
import com.jaldafen.dialdali.R;
import com.jaldafen.dialdali.model.Category;
import com.jaldafen.dialdali.utility.Constants;
import com.jaldafen.dialdali.utility.UtilClass;
import com.jaldafen.dialdali.view.CategoryListFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MyViewHolder> {

    private List<Category> categoriesList;
    private Context context;


    /**
     * Inner rather than static, because its constructor reads the adapter's context for the font.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private View rowItem;
        private ImageView ivCategoryImage;

        MyViewHolder(View view) {
            super(view);
            rowItem = view;
            title = view.findViewById(R.id.categorytitle);
            ivCategoryImage = view.findViewById(R.id.iv_category_image);
            title.setTypeface(UtilClass.setCustomFont(context));
        }
    }


    public CategoriesAdapter(List<Category> categoriesList, Context context) {
        this.context=context;
        this.categoriesList = categoriesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.categorybox, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, int position) {
        // Final so the click listener can capture it. Each bind attaches a fresh listener, so a
        // recycled row never opens its previous category.
        final Category category = categoriesList.get(position);
        viewHolder.title.setText(category.getCategory_name());
        viewHolder.rowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.value=2;
                CategoryListFragment categoryList = new CategoryListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", category.getCategory_name());
                categoryList.setArguments(bundle);
                // Throws a ClassCastException at the tap if the adapter was given any context
                // other than a HomeActivity.
                FragmentTransaction ft = ((HomeActivity)context).getSupportFragmentManager().beginTransaction();
                // add keeps the current fragment under the new one, and the back-stack entry lets
                // Back remove the category list again.
                ft.add(R.id.frag_display, categoryList).addToBackStack(null);
                ft.commit();
            }
        });
        // Rows with an image URL are resized to 250 by 372 pixels.
        if (!TextUtils.isEmpty(categoriesList.get(position).getImageUrl())) {
            Picasso.with(context).load(categoriesList.get(position).getImageUrl()).
                    placeholder(R.drawable.default_img).error(R.drawable.default_img).resize(250, 372)
                    .into(viewHolder.ivCategoryImage);

        }else {
            // "nourl" is not a loadable address, so this request ends on the error drawable, the
            // same default image. The fallback is square, 250 by 250. Both branches load into the
            // view, so a recycled row never keeps the previous category's picture.
            Picasso.with(context).load("nourl").
                    placeholder(R.drawable.default_img).error(R.drawable.default_img).resize(250, 250).into(viewHolder.ivCategoryImage);

        }
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws all rows.
     */
    public void updateList(List<Category> categoriesList){
        this.categoriesList = categoriesList;
        notifyDataSetChanged();
    }

    /**
     * Defers to RecyclerView.Adapter, which returns NO_ID for every position.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

}
