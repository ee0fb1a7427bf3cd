/*
 * Gson fills the one field from the youtubeLink key of each video list entry.
 */
package com.jaldafen.dialdali.model;

/**
 * A YouTube link from the backend's video list.
 */
public class VideoItem {

    private String youtubeLink;

    public String getYoutubeLink() {
        return youtubeLink;
    }
}
