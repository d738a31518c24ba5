package eltara.com.base;

import android.content.Context;
import android.widget.ImageView;

import eltara.com.utils.GlideUtils;

import com.youth.banner.loader.ImageLoader;

/**
 * Draws a banner picture (its URL) cropped to fill the page.
 */
public class FloImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtils.into(context, (String) path, imageView);
    }
}
