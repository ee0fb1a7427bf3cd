/*
 * Binds ProductModel items to product cards and runs a selection mode. Each bind fills the name, a
 * prefixed price, an underlined "Mobile:" line that places a phone call when tapped, and the
 * optional merchant name. It also loads a resized image that opens ImagePreviewActivity with a
 * shared-element transition. When isSelectButtonClicked is true, each card shows a check icon.
 * Tapping it flips that product's selected flag, hands the whole list to the host through
 * UpdateListInterface and redraws every card. The context must be an Activity that implements
 * UpdateListInterface.
 */
package com.jaldafen.dialdali.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.R;
import com.jaldafen.dialdali.model.ProductModel;
import com.jaldafen.dialdali.view.ImagePreviewActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListViewHolder> {

    /**
     * Shared with the host, because selection flags are changed on these model objects in place.
     */
    List<ProductModel> productList;
    Context context;
    /**
     * Turns the check icon on or off for every card. It does not clear any selection flags.
     */
    private boolean isSelectButtonClicked;
    private UpdateListInterface updateListInterface;

    public ProductListAdapter(Context context, List<ProductModel> productList, boolean isSelectButtonClicked){
        this.context = context;
        this.productList = productList;
        this.isSelectButtonClicked = isSelectButtonClicked;
        // Cast here, so a context without UpdateListInterface fails as soon as the adapter is
        // built.
        updateListInterface = (UpdateListInterface) context;
    }

    @NonNull
    @Override
    public ProductListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent, the layout_ attributes on product_list's root are not applied to the
        // row.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_list,null,false);
        return new ProductListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductListViewHolder productListViewHolder, int i) {

        ProductModel productModel = productList.get(i);
        productListViewHolder.productName.setText(productModel.getProductName());
        productListViewHolder.productPrice.setText("\u20b9 "+productModel.getProductPrice());
        productListViewHolder.productContact.setText("Mobile: "+productModel.getMobileNo());
        // Cards with an image URL get a 400 by 600 pixel load, with the default image as
        // placeholder and on error.
        if (!TextUtils.isEmpty(productModel.getImageUrl())) {
            Picasso.with(context).load(productModel.getImageUrl()).placeholder(R.drawable.default_img).error(R.drawable.default_img)
                    .resize(400, 600).into(productListViewHolder.productImage);
        } else {
            // Resets a recycled holder, so it does not keep or receive another product's picture.
            Picasso.with(context).cancelRequest(productListViewHolder.productImage);
            productListViewHolder.productImage.setImageResource(R.drawable.default_img);
        }

        // Both branches set visibility on every bind, since holders are reused between products.
        if (isSelectButtonClicked){
            productListViewHolder.ivSelectedItem.setVisibility(View.VISIBLE);
        }else {
            productListViewHolder.ivSelectedItem.setVisibility(View.GONE);
        }
        productListViewHolder.ivSelectedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the position at bind time, looked up in whatever list the field holds when
                // tapped. For example, a tap on the third card flips the flag of
                // productList.get(2).
                if (productList.get(i).isItemSelected()) {
                    productList.get(i).setItemSelected(false);
                } else {
                    productList.get(i).setItemSelected(true);
                }
                updateListInterface.updateProductList(productList);
                // Redraws every card so the check background below is recomputed from the new
                // flag.
                notifyDataSetChanged();
            }
        });

        // The background comes from the model flag on each bind and is not kept in the view.
        if (productList.get(i).isItemSelected()){
            productListViewHolder.ivSelectedItem.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_checked));
        }else {
            productListViewHolder.ivSelectedItem.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_unchecked));
        }


        productListViewHolder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                // Needs an Activity context. The preview receives the raw URL, which may be empty.
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)context, v, "productImage");
                intent.putExtra("Image_url",productModel.getImageUrl());
                context.startActivity(intent, compat.toBundle());
            }
        });
        // Set both ways on every bind, so a reused holder never shows another product's merchant.
        if (TextUtils.isEmpty(productModel.getMerchantName())){
            productListViewHolder.tvMerchantName.setVisibility(View.GONE);
        }else {
            productListViewHolder.tvMerchantName.setVisibility(View.VISIBLE);
            productListViewHolder.tvMerchantName.setText(productModel.getMerchantName());
        }
        // ORing the underline flag into the existing flags leaves it set however often the holder
        // is rebound.
        productListViewHolder.productContact.setPaintFlags(productListViewHolder.productContact.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        productListViewHolder.productContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:"+productModel.getMobileNo()));
                            // Without CALL_PHONE, the tap only requests it with request code 1 and
                            // returns without calling. Other failures are caught and printed.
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
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Keeps the caller's list itself and redraws everything. The new mode replaces the old one, so
     * callers pass it each time.
     */
    public void updateProductList(List<ProductModel> productList,boolean isSelectButtonClicked) {
        this.productList = productList;
        this.isSelectButtonClicked = isSelectButtonClicked;
        notifyDataSetChanged();
    }

    public class ProductListViewHolder extends RecyclerView.ViewHolder{

        private ImageView productImage;
        private TextView productName;
        private TextView productPrice;
        private TextView productContact;
        private TextView tvMerchantName;
        private ImageView ivSelectedItem;
        public ProductListViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.productImage);
            productName = itemView.findViewById(R.id.productName);
            productPrice = itemView.findViewById(R.id.productPrice);
            productContact = itemView.findViewById(R.id.productContact);
            tvMerchantName = itemView.findViewById(R.id.tv_merchant_name);
            ivSelectedItem = itemView.findViewById(R.id.iv_selected_item);
        }
    }
    /**
     * Implemented by the host context, and called with the whole list after every check toggle.
     */
    public interface UpdateListInterface{
        void updateProductList(List<ProductModel> productModelList);
    }
}
