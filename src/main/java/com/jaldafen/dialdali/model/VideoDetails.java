/*
 * Decodes the answer of the videos call into nested private classes and exposes only the first
 * item's id, high thumbnail URL and title.
 */
package com.jaldafen.dialdali.model;

import java.util.List;

/**
 * One video's details in the YouTube Data API "videos" shape:
 * {items:[{id, snippet:{title, thumbnails:{high:{url}}}}]}.
 */
public class VideoDetails {

    private List<Item> items;

    /**
     * All three readers take item 0 and expect the response to hold at least one item; an empty
     * list or an absent one makes them throw.
     */
    public String getId() {
        return items.get(0).id;
    }

    /**
     * The URL of the high-quality thumbnail.
     */
    public String getThumbnail() {
        return items.get(0).snippet.thumbnails.high.url;
    }

    /**
     * The video's title.
     */
    @Override
    public String toString() {
        return items.get(0).snippet.title;
    }

    private static class Item {
        String id;
        Snippet snippet;
    }

    private static class Snippet {
        String title;
        Thumbnails thumbnails;
    }

    private static class Thumbnails {
        Thumbnail high;
    }

    private static class Thumbnail {
        String url;
    }
}
