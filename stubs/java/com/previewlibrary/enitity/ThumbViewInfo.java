/*
 * Stand-in for the image preview library's entry (com.previewlibrary, not served): an image
 * address and its thumbnail bounds.
 */
package com.previewlibrary.enitity;

import android.graphics.Rect;

public class ThumbViewInfo {
    private final String url;
    private Rect bounds;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
