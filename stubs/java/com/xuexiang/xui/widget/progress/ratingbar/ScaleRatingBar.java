/*
 * Stand-in for XUI's ScaleRatingBar (com.xuexiang.xui, not served): the RatingBar stand-in; the
 * star's scaling animation is left out.
 */
package com.xuexiang.xui.widget.progress.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends RatingBar {

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
