/*
 * Part of the banner stand-in (com.youth.banner 1.x, not served): the app's way of drawing one
 * banner entry (path: whatever setImages was given) into the page's ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
