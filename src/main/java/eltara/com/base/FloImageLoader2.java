package eltara.com.base;

import android.content.Context;
import android.widget.ImageView;

import eltara.com.utils.GlideUtils;

import com.youth.banner.loader.ImageLoader;

/**
 * Draws a goods picture (its URL) whole inside the banner page.
 */
public class FloImageLoader2 extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtils.into3(context, (String) path, imageView);
    }
}
