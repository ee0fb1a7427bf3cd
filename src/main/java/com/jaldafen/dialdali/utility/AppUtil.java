/*
 * Holds two helpers: one pulls a video id out of a YouTube link with a regex, the other builds a
 * Retrofit client with Gson conversion for the backend.
 */
package com.jaldafen.dialdali.utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppUtil {

    /**
     * Captures the text after v=, youtu.be/ or embed/, up to the next ?, &, # or /; for example,
     * watch?feature=share&v=abc&t=5 gives abc.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|embed/)([^?&#/]+)");

    /**
     * The video id of a watch?v=, youtu.be/ or embed/ link, or null when the link has none.
     */
    public static String getYoutubeVideoId(String url) {
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static Retrofit getRetrofitObj() {
        // Builds a new client on every call, against the address Constants fixed when it loaded.
        return new Retrofit.Builder()
                .baseUrl(Constants.BASE_API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
