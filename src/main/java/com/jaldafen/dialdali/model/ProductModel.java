/*
 * Holds a product as Gson decodes it from the products or search response, plus a selection flag
 * that the app toggles and reads in select mode.
 */
package com.jaldafen.dialdali.model;

/**
 * A merchant's product. The selection flag is local to the app and set in select mode.
 */
public class ProductModel {

    private String productName;
    private String productPrice;
    private String mobileNo;
    private String imageUrl;
    private String merchantName;
    /**
     * Marked transient, so Gson neither reads nor writes it: every decoded product starts
     * unselected, and the flag never appears in serialized JSON.
     */
    private transient boolean itemSelected;

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }
}
