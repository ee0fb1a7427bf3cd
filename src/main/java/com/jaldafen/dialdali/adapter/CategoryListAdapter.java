/*
 * Shows merchant rows from a list of CategoryRow: name, address and first image, with each text in
 * the custom font. The call icon dials the row's mobile number directly, first asking for
 * CALL_PHONE if it is not granted. Tapping anywhere else on the row opens ProductListActivity with
 * the row's id under INFO_ID. The context must be an Activity for the permission request and is
 * also used for fonts and image loading. updateList replaces the list and redraws every row.
 */
package com.jaldafen.dialdali.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.R;
import com.jaldafen.dialdali.model.CategoryRow;
import com.jaldafen.dialdali.utility.UtilClass;
import com.jaldafen.dialdali.view.ProductListActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CustomView> {

    private List<CategoryRow> datalist;
    /**
     * Also read by CustomView's constructor, which only runs after the adapter constructor has set
     * it.
     */
    Context context;

    public CategoryListAdapter(List<CategoryRow> datalist, Context context) {
        this.datalist = datalist;
        this.context = context;

    }

    @Override
    public CustomView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listrow, parent, false);

        return new CustomView(view);
    }

    @Override
    public void onBindViewHolder(CustomView holder, int position) {

        // Final so both click listeners below capture this row's data.
        final CategoryRow data = datalist.get(position);
        holder.name.setText(data.getName());

        holder.address.setText(data.getAddress());
        // fit() waits until the ImageView is measured and scales the image to its size.
        // Picasso rejects an empty path; a null one only clears the view.
        Picasso.with(context).load(TextUtils.isEmpty(data.getImage1()) ? null : data.getImage1()).fit().into(holder.picture);
        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // The mobile number is appended to tel: as it is.
                    callIntent.setData(Uri.parse("tel:"+data.getMobile_no()));
                        // Without CALL_PHONE, the tap only requests it with request code 1 and
                        // returns without placing the call.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            return;
                        }
                    context.startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent productIntent = new Intent(context, ProductListActivity.class);
                productIntent.putExtra("INFO_ID",data.getId());
                context.startActivity(productIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Takes the given list itself rather than a copy, then redraws all rows.
     */
    public void updateList(List<CategoryRow> datalist){
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    public class CustomView extends RecyclerView.ViewHolder {

        private ImageView picture,ivCall;
        private TextView name, mobile, address;
        private View view;

        public CustomView(View itemView) {
            super(itemView);
            view=itemView;
            name = itemView.findViewById(R.id.tv_merchantName);
            mobile = itemView.findViewById(R.id.textView4);

            address = itemView.findViewById(R.id.tv_address);
            picture = itemView.findViewById(R.id.imgvw);
            ivCall = itemView.findViewById(R.id.iv_call);

            // Fonts are set once when a holder is created, not on each bind.
            name.setTypeface(UtilClass.setCustomFont(context));
            mobile.setTypeface(UtilClass.setCustomFont(context));
            address.setTypeface(UtilClass.setCustomFont(context));
        }
    }
}
