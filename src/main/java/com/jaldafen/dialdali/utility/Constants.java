/*
 * Gathers the shared intent extra keys, the YouTube keys and the backend address as static fields.
 */
package com.jaldafen.dialdali.utility;

/**
 * Intent keys, API keys and the backend address.
 */
public class Constants {

    public static final String KEY_INTENT_URL = "url";
    public static final String KEY_INTENT_TITLE = "title";
    /** The app's own YouTube keys go here; the stub server takes any. */
    public static final String API_KEY_YOUTUBE = "";
    public static final String API_KEY_YOUTUBE_DETAILS = "";
    /**
     * The backend's address, ending in "/". The system property dialdali.api points the app
     * elsewhere, such as at the stub server on this machine.
     */
    public static final String BASE_API_URL = System.getProperty("dialdali.api", "http://localhost:8080/");

    /** Set to 2 when a category's merchant list is opened. */
    public static int value;
}
