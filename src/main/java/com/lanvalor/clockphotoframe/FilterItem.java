/*
 * Holds one row of the filter strip: a drawable resource id for the thumbnail and the text shown
 * under it; FilterAdapter reads both fields when binding.
 */
package com.lanvalor.clockphotoframe;

/**
 * One entry of the filter strip: its thumbnail drawable and its name.
 */
public class FilterItem {
    int thumbnail;
    String name;

    public FilterItem(int thumbnail, String name) {
        this.thumbnail = thumbnail;
        this.name = name;
    }
}
