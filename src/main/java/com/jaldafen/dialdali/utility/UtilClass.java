/*
 * Groups static helpers for screens: loading a font from assets, checking connectivity, sharing
 * text and opening the app's store page.
 */
package com.jaldafen.dialdali.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class UtilClass {

    public static Typeface setCustomFont(Context context) {
        // Loads the font from assets again on each call rather than keeping it.
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, as does a network that exists but
        // is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Offers the text to any app that takes plain text, through a chooser.
     */
    public static void shareContent(Context context, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // The chooser makes the user pick an app each time, even when a default is set.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Opens the app's store page in the store app, or on the web when no app takes it.
     */
    public static void rateUsOnPlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // Both URIs carry the package name as the id, as in details?id=com.jaldafen.dialdali;
            // the catch runs only when nothing handles the market scheme.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
