/*
 * Tests the product search screen against the test server in several cases: starting offline,
 * filtering as the search text changes, and keeping the old rows when nothing matches. It also
 * covers the refresh icon after a failed request, dropping a late answer to an older query, and
 * select mode building a share text. Each test builds a fresh activity and polls with waitFor,
 * because answers arrive off the main thread.
 */
package com.jaldafen.dialdali.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.AppTest;
import com.jaldafen.dialdali.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ProductSearchActivityTest extends AppTest {

    /**
     * Only this view's own flag is checked, not its parents', so a VISIBLE view inside a hidden
     * container still counts as shown.
     */
    private static boolean shown(ProductSearchActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int rows(ProductSearchActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.product_recyclerview);
        return recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void offlineShowsToastAndRefreshIconWithoutList() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline here. It is set before the activity is built because
        // the toast and refresh icon are asserted right after setup, with no waiting.
        shadowOf(manager).setActiveNetworkInfo(null);
        ProductSearchActivity activity = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();

        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity, R.id.iv_refresh));
        assertFalse(shown(activity, R.id.product_recyclerview));
    }

    private static int firstImageWidth(ProductSearchActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.product_recyclerview);
        ImageView image = recyclerView.getChildAt(0).findViewById(R.id.productImage);
        // The width tells which bitmap is bound: 400 for the apple product, and 48 for the charger
        // row, which has no image of its own.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void searchNarrowsKeepsRowsOnNoMatchAndRetriesAfterFailure() throws Exception {
        ProductSearchActivity activity = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        waitFor("all products", () -> rows(activity) == 5);

        EditText search = activity.findViewById(R.id.et_search);
        // The upper-case text checks that matching ignores case: "APPLE" is expected to leave only
        // the "Apples 1kg" row.
        search.setText("APPLE");
        waitFor("the matching product", () -> rows(activity) == 1);
        assertTrue(texts(activity).contains("Apples 1kg"));
        waitFor("its image", () -> firstImageWidth(activity) == 400);

        search.setText("charger");
        waitFor("the product without image", () -> texts(activity).contains("Phone Charger"));
        assertEquals(48, firstImageWidth(activity));
        ((RecyclerView) activity.findViewById(R.id.product_recyclerview)).getChildAt(0).findViewById(R.id.productImage).performClick();
        // The preview is built from the started intent to check that a product without an image
        // still opens it.
        Robolectric.buildActivity(ImagePreviewActivity.class, shadowOf(activity).getNextStartedActivity()).setup();

        search.setText("no such thing");
        // A query with no match only shows a toast and keeps the earlier rows, so the charger row
        // is still expected.
        waitFor("no items toast", () -> "No items available!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(activity).contains("Phone Charger"));
        activity.findViewById(R.id.tv_select_item).performClick();
        assertEquals(1, rows(activity));

        // While the server is down, clearing the text sends a request that fails. That hides the
        // list and shows the refresh icon and a toast.
        whileServerDown(() -> {
            search.setText("");
            waitFor("failure toast", () -> shown(activity, R.id.iv_refresh));
            assertEquals("Something went wrong! Please try again later.", ShadowToast.getTextOfLatestToast());
            assertFalse(shown(activity, R.id.product_recyclerview));
        });
        // Refresh repeats the request for the now-empty text, so all five rows come back and the
        // icon is hidden again.
        activity.findViewById(R.id.iv_refresh).performClick();
        waitFor("the list again", () -> shown(activity, R.id.product_recyclerview) && rows(activity) == 5);
        assertFalse(shown(activity, R.id.iv_refresh));
    }

    @Test
    public void lateAnswerForEarlierTextDoesNotReplaceNewerOne() throws Exception {
        // arrived marks that the APPLE request reached the server, release holds its answer back
        // until the newer result is shown, and answered marks that the held answer was written or
        // failed.
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        // The handler echoes the raw query as the product name, so the shown text tells which
        // request's answer was bound.
        server.createContext("/search", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            boolean earlier = query.contains("APPLE");
            if (earlier) {
                arrived.countDown();
            }
            // Answering on a separate thread frees the handler, so the charger request is served
            // while the APPLE answer waits on release.
            new Thread(() -> {
                try (OutputStream out = exchange.getResponseBody()) {
                    if (earlier) {
                        release.await();
                    }
                    byte[] body = ("[{\"productName\": \"" + query + "\"}]").getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, body.length);
                    out.write(body);
                } catch (Exception e) {
                    // The app dropped the request.
                } finally {
                    if (earlier) {
                        answered.countDown();
                    }
                }
            }).start();
        });
        try {
            ProductSearchActivity activity = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
            EditText search = activity.findViewById(R.id.et_search);
            search.setText("APPLE");
            assertTrue(arrived.await(10, TimeUnit.SECONDS));
            search.setText("charger");
            waitFor("the newer answer", () -> texts(activity).contains("query=charger"));
            release.countDown();
            answered.await(10, TimeUnit.SECONDS);
            // The pause and the idled main looper give the late APPLE answer time to reach the
            // screen, so the checks below would see it if it replaced the newer list.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(texts(activity).contains("query=charger"));
            assertFalse(texts(activity).contains("query=APPLE"));
            // A dropped older request must not be reported as a failure either.
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            server.removeContext("/search");
        }
    }

    @Test
    public void selectModeSharesTickedProductsAndBackClearsTicks() throws Exception {
        ProductSearchActivity activity = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        RecyclerView recyclerView = activity.findViewById(R.id.product_recyclerview);
        waitFor("all products", () -> rows(activity) == 5);
        activity.findViewById(R.id.tv_select_item).performClick();
        texts(activity);
        assertTrue(shown(activity, R.id.btn_share_item));
        // Ticks show only in select mode. Rows 1 and 3 hold the two products expected in the share
        // text.
        View tick = recyclerView.getChildAt(1).findViewById(R.id.iv_selected_item);
        assertTrue(tick.isShown());

        tick.performClick();
        texts(activity);
        recyclerView.getChildAt(3).findViewById(R.id.iv_selected_item).performClick();
        activity.findViewById(R.id.btn_share_item).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Each ticked product becomes a numbered block of merchant, name and "Rs." price, followed
        // by a blank line, in tick order, which here is also row order.
        assertEquals("1. Fresh Mart\nSunflower Oil 1L\nRs. 180\n\n2. Volt Electronics\nLED Bulb 9W\nRs. 99\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Back in select mode leaves select mode instead of finishing the activity, and clears the
        // ticks, so sharing again at once gives empty text.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(shown(activity, R.id.btn_share_item));
        activity.findViewById(R.id.tv_select_item).performClick();
        activity.findViewById(R.id.btn_share_item).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("", again.getStringExtra(Intent.EXTRA_TEXT));
    }
}
