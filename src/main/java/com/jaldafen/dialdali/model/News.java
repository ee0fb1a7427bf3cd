/*
 * Holds one news row that Gson fills from the news response; image_src keeps the JSON key's
 * spelling, because fields are matched by name.
 */
package com.jaldafen.dialdali.model;

/**
 * A news item with title, description and image.
 */
public class News {

    private String title;
    private String description;
    private String image_src;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_src() {
        return image_src;
    }
}
