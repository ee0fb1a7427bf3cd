/*
 * Base for the screen tests. Before each test it makes sure a stub HTTP server runs on a free port
 * and points the backend address at it through the dialdali.api property. Helpers launch the home
 * screen, open a category, check the call permission flow, stop the server for a block of steps
 * and read the visible texts. waitFor drives the main looper while it polls, because Retrofit
 * answers on a background thread and posts them to the main thread.
 */
package com.jaldafen.dialdali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server, started once on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static so it outlives each test instance; the null check in startServer starts it only while
     * the field is unset.
     */
    protected static HttpServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            // Must run before Constants loads, because Constants reads the property only once;
            // port 0 lets the system pick a free port.
            System.setProperty("dialdali.api", "http://localhost:" + server.getAddress().getPort() + "/");
        }
    }

    protected interface Steps {
        void run() throws Exception;
    }

    /** Takes the steps with the stub server down, as without a network, then starts it again on its port. */
    protected static void whileServerDown(Steps steps) throws Exception {
        int port = server.getAddress().getPort();
        // stop(0) closes at once without waiting for open exchanges; calls made in the meantime
        // fail to connect and reach onFailure.
        server.stop(0);
        try {
            steps.run();
        } finally {
            // Restarted in finally on the same port, so later tests and the address already fixed
            // in Constants still reach it.
            server = StubServer.start(port);
        }
    }

    protected static HomeActivity launch() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the categories", () -> texts(activity).contains("Electronics"));
        return activity;
    }

    /** Opens the named category's merchant list over the grid. */
    protected static RecyclerView openCategory(HomeActivity activity, String name) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.rv_categories);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.categorytitle);
            if (name.equals(title.getText().toString())) {
                grid.getChildAt(i).performClick();
            }
        }
        // Checks both that the merchant list exists and that it has rows, since the fragment
        // appears before its network answer arrives.
        waitFor("the merchants", () -> texts(activity).size() > 0 && activity.findViewById(R.id.rv_merchants) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_merchants)).getChildCount() > 0);
        return activity.findViewById(R.id.rv_merchants);
    }

    /** Without CALL_PHONE a tap only asks for it (code 1); with it, the number is called. */
    protected static void assertAsksForPermissionThenCalls(Activity activity, View view, String tel) {
        view.performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        view.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(tel, call.getDataString());
    }

    /** Lets network answers and posted work land until the condition holds, for ten seconds at most. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Each of the 200 rounds sleeps 50 ms of real time so background calls can finish, then
        // runs 100 ms of looper time so their posted callbacks land; the final assert names what
        // never appeared.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Lays the screen out and gives the texts of its shown TextViews. */
    protected static List<String> texts(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // A fixed 480 by 3000 layout makes RecyclerViews bind enough rows for their texts to be
        // read.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 3000);
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and everything under them are skipped, so only what the user sees is
        // collected.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
