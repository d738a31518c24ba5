/*
 * Part of the image preview stand-in (com.previewlibrary, not served): the pager of the preview
 * screen, a plain support ViewPager.
 */
package com.previewlibrary.wight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
