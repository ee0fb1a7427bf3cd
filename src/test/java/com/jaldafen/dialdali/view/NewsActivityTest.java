/*
 * Checks that the news screen lists the fetched titles and that a long description first shows its
 * opening 120 characters plus "...", shows the full text after one click and is cut again after a
 * second click.
 */
package com.jaldafen.dialdali.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.AppTest;
import com.jaldafen.dialdali.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class NewsActivityTest extends AppTest {

    @Test
    public void newsShowsTitlesAndLongDescriptionExpandsAndCollapses() throws Exception {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The rows come from a request that finishes later, so the test waits for both titles
        // before it reads any row.
        waitFor("the news", () -> texts(activity).containsAll(List.of("New market hours", "Festival sale")));
        RecyclerView recyclerView = activity.findViewById(R.id.rv_news);
        TextView longText = recyclerView.getChildAt(0).findViewById(R.id.newsdesc);
        TextView shortText = recyclerView.getChildAt(1).findViewById(R.id.newsdesc);
        String full = "From next month the central market opens at seven in the morning and closes at nine at night, "
                + "so shoppers who work late still have time to buy fresh vegetables, fruit and household goods.";

        // The full text is longer than 120 characters, so it is expected cut at 120 with "..."
        // added, while the short second description stays whole.
        assertEquals(full.substring(0, 120) + "...", longText.getText().toString());
        longText.performClick();
        assertEquals(full, longText.getText().toString());
        longText.performClick();
        assertTrue(longText.getText().toString().endsWith("..."));
        assertEquals("Shops across town offer festival discounts this week.", shortText.getText().toString());
    }
}
