/*
 * Checks the home screen against the stub server's data. It covers the category grid, a category's
 * merchants and going back, and the call icon's permission step. It also covers the rating
 * dialog's buttons with its lasting never-remind choice, and the menu's three screens.
 */
package com.jaldafen.dialdali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.view.NewsActivity;
import com.jaldafen.dialdali.view.ProductSearchActivity;
import com.jaldafen.dialdali.view.RateUsDialogue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class HomeActivityTest extends AppTest {

    @Test
    public void gridShowsTheBackendsCategories() throws Exception {
        List<String> texts = texts(launch());
        assertTrue(texts.containsAll(List.of("Grocery", "Electronics", "Clothing")));
    }

    @Test
    public void categoryListsItsMerchantsAndBackRemovesIt() throws Exception {
        HomeActivity activity = launch();
        openCategory(activity, "Grocery");
        List<String> texts = texts(activity);
        // The heading and both Grocery merchants' names and addresses must show, and a merchant
        // from another category must not.
        assertTrue(texts.containsAll(List.of("Grocery", "Fresh Mart", "Main Road, Jaldafen", "Green Basket", "Station Road, Jaldafen")));
        assertFalse(texts.contains("Volt Electronics"));

        activity.onBackPressed();
        // Back pops the fragment from frag_display, which brings the grid back into view.
        waitFor("the grid again", () -> activity.getSupportFragmentManager().findFragmentById(R.id.frag_display) == null);
        assertTrue(texts(activity).contains("Electronics"));

        // Opening a second category after going back checks that the stacking works more than
        // once.
        openCategory(activity, "Clothing");
        assertTrue(texts(activity).contains("Style Point"));
    }

    @Test
    public void callIconAsksForPermissionThenCalls() throws Exception {
        HomeActivity activity = launch();
        RecyclerView merchants = openCategory(activity, "Grocery");
        assertAsksForPermissionThenCalls(activity, merchants.getChildAt(0).findViewById(R.id.iv_call), "tel:9800000001");
    }

    /**
     * Each call launches a fresh home screen, so the dialog shows while the never-remind flag is
     * unset, then taps one control and returns what it started, or null.
     */
    private static Intent clickInRateUs(int id) throws Exception {
        HomeActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateUsDialogue && dialog.isShowing());
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rateUsOpensStoreAndPagesAndNeverRemindSticks() throws Exception {
        Intent store = clickInRateUs(R.id.yes);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jaldafen.dialdali", store.getDataString());
        assertEquals("https://www.facebook.com/dialdali", clickInRateUs(R.id.ll_fb_view).getDataString());
        assertEquals("https://www.instagram.com/dialdali", clickInRateUs(R.id.ll_insta_view).getDataString());

        // remindMeLater and no start nothing; after no, the next launch must show no dialog, so
        // the choice is kept.
        assertNull(clickInRateUs(R.id.remindMeLater));
        assertNull(clickInRateUs(R.id.no));
        // Counts the shown dialogs before and after one more launch; equal counts mean no new
        // dialog appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuOpensSearchVideosAndNews() throws Exception {
        HomeActivity activity = launch();
        Class<?>[] screens = {ProductSearchActivity.class, VideoList.class, NewsActivity.class};
        int[] items = {R.id.action_search, R.id.action_videos, R.id.action_news};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns the handler's result, so true shows each item was handled by
            // its case rather than the default.
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
