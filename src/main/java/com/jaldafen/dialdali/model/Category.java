/*
 * Gson fills these fields from the category JSON by their exact names; there are no setters.
 */
package com.jaldafen.dialdali.model;

/**
 * A category of the home grid.
 */
public class Category {

    private String category_name;
    private String imageUrl;

    public String getCategory_name() {
        return category_name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
