/*
 * Holds one merchant row decoded by Gson from the merchants response. The field names, such as
 * mobile_no, must match the JSON keys exactly, since nothing maps them.
 */
package com.jaldafen.dialdali.model;

/**
 * A merchant listed under a category.
 */
public class CategoryRow {

    private String id;
    private String name;
    private String address;
    private String image1;
    private String mobile_no;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImage1() {
        return image1;
    }

    public String getMobile_no() {
        return mobile_no;
    }
}
