/*
 * Follows the path from the home screen's category list to a merchant's product list, and from
 * there to the image preview and the call action. openMerchant clicks a category's first merchant
 * row and checks the merchant id carried in the started intent. It then builds the product screen
 * from that same intent and waits until rows are bound, so the tests can read rows by position.
 */
package com.jaldafen.dialdali.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.AppTest;
import com.jaldafen.dialdali.HomeActivity;
import com.jaldafen.dialdali.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class ProductListActivityTest extends AppTest {

    /** A merchant's products, opened from its row in the category's merchant list. */
    private static ProductListActivity openMerchant(String category, String merchantId) throws Exception {
        HomeActivity home = launch();
        // Only the first merchant row of the category is opened, so merchantId must belong to that
        // row or the assertion below fails.
        openCategory(home, category).getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(merchantId, intent.getStringExtra("INFO_ID"));
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        RecyclerView products = activity.findViewById(R.id.product_recyclerview);
        // It also waits for laid-out children, because getChildAt in row returns null until the
        // RecyclerView has placed them.
        waitFor("the products", () -> texts(activity).size() > 0 && products.getChildCount() > 0);
        return activity;
    }

    /**
     * This is the laid-out child at that index, which is the same as the adapter position only
     * while the list has not scrolled.
     */
    private static View row(ProductListActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.product_recyclerview)).getChildAt(position);
    }

    @Test
    public void merchantRowListsThatMerchantsProducts() throws Exception {
        ProductListActivity activity = openMerchant("Electronics", "m3");
        List<String> texts = texts(activity);
        assertTrue(texts.containsAll(List.of("LED Bulb 9W", "\u20b9 99", "Mobile: 9800000003", "Volt Electronics",
                "Phone Charger", "\u20b9 450", "Mobile: 9800000033")));
        assertFalse(texts.contains("Basmati Rice 5kg"));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.product_recyclerview)).getAdapter().getItemCount());
        // Both products belong to one merchant, so the second row is expected to hide its merchant
        // name.
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.tv_merchant_name).getVisibility());
    }

    @Test
    public void productImageOpensPreviewShowingIt() throws Exception {
        ProductListActivity activity = openMerchant("Grocery", "m1");
        row(activity, 0).findViewById(R.id.productImage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The expected URL is built from the server's actual port, because the port is only known
        // at run time.
        assertEquals("http://localhost:" + server.getAddress().getPort() + "/img/green.png", intent.getStringExtra("Image_url"));

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ImageView image = preview.findViewById(R.id.iv_preview);
        assertEquals("productImage", image.getTransitionName());
        // The image loads after setup, so the test polls until the bound bitmap is 64 pixels wide,
        // the size of the served picture.
        waitFor("the loaded image", () -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void contactAsksForPermissionThenCalls() throws Exception {
        ProductListActivity activity = openMerchant("Grocery", "m1");
        // The second row's contact is expected to dial tel:9800000011 once permission has been
        // given.
        assertAsksForPermissionThenCalls(activity, row(activity, 1).findViewById(R.id.productContact), "tel:9800000011");
    }
}
