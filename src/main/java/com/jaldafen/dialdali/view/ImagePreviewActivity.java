/*
 * Loads one image by URL from the intent into a full-screen view with Picasso, showing a default
 * drawable while loading and on error.
 */
package com.jaldafen.dialdali.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldafen.dialdali.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the product image at "Image_url", the target of the "productImage" transition.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ImageView imageView = findViewById(R.id.iv_preview);
        // An absent extra gives null, which the check below treats the same as an empty string.
        String url = getIntent().getStringExtra("Image_url");
        // Picasso rejects an empty path; a null one shows the placeholder.
        Picasso.with(this).load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(R.drawable.default_img).error(R.drawable.default_img).into(imageView);
    }
}
