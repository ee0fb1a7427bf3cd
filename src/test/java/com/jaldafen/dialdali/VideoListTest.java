/*
 * Checks the video list screen against the stub server. It covers rows with titles and thumbnails
 * that open the player, and the error message with end of loading for error statuses on either
 * call and for a stopped server. It also checks the video id parser on each link form.
 */
package com.jaldafen.dialdali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.utility.AppUtil;
import com.jaldafen.dialdali.utility.Constants;
import com.jaldafen.dialdali.view.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class VideoListTest extends AppTest {

    @Test
    public void rowsShowTitlesAndThumbnailsAndOpenThePlayer() throws Exception {
        VideoList activity = Robolectric.buildActivity(VideoList.class).setup().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // Waits on both thumbnails as well as both titles, since the rows can fill at different
        // times.
        waitFor("both rows with thumbnails", () -> texts(activity).containsAll(List.of("A walk through the market", "Festival lights"))
                && recyclerView.getChildAt(1).findViewById(R.id.thumbnail_img).getVisibility() == View.VISIBLE
                && recyclerView.getChildAt(0).findViewById(R.id.thumbnail_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(2, recyclerView.getChildCount());

        View row = recyclerView.getChildAt(0);
        String title = ((TextView) row.findViewById(R.id.videoTitle)).getText().toString();
        // Row order is not fixed, so the expected id follows from the title the first row shows.
        String id = title.equals("Festival lights") ? "jfFestival2" : "jfMarket001";
        row.findViewById(R.id.rootLayout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra(Constants.KEY_INTENT_URL));
        // The player receives the thumbnail as bytes in the image extra, which must not be empty.
        assertTrue(intent.getByteArrayExtra("image").length > 0);

        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        waitFor("the loaded video", () -> texts(player).contains(id));
    }

    private static void assertLoadingEndsWithMessage() throws Exception {
        VideoList activity = Robolectric.buildActivity(VideoList.class).setup().get();
        waitFor("the end of loading", () -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.youtubeApiError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorStatusAndFailureEndLoadingWithMessage() throws Exception {
        for (String path : new String[] {"/videolinks", "/videos"}) {
            // Replaces the path's handling with a 500 status and no body, so Retrofit calls
            // onResponse with a null body.
            server.createContext(path, exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            try {
                assertLoadingEndsWithMessage();
            } finally {
                // Removed even when the assert fails, so this handler does not outlive its round.
                server.removeContext(path);
            }
        }
        // A stopped server drives the onFailure path, which must end loading with the same
        // message.
        whileServerDown(VideoListTest::assertLoadingEndsWithMessage);
    }

    @Test
    public void youtubeVideoIdFromEachLinkForm() {
        // Each link form yields only the id: a v= after other parameters, a trailing t=, and ?si=
        // or ?rel=0 after the id are all cut off.
        assertEquals("jfMarket001", AppUtil.getYoutubeVideoId("https://www.youtube.com/watch?v=jfMarket001"));
        assertEquals("jfMarket001", AppUtil.getYoutubeVideoId("https://www.youtube.com/watch?feature=share&v=jfMarket001&t=5"));
        assertEquals("jfFestival2", AppUtil.getYoutubeVideoId("https://youtu.be/jfFestival2?si=abc"));
        assertEquals("jfFestival2", AppUtil.getYoutubeVideoId("https://www.youtube.com/embed/jfFestival2?rel=0"));
    }
}
