/*
 * Stand-in for XUI's ShadowTextView (com.xuexiang.xui, not served): a TextView raised above its
 * background so that it casts a shadow.
 */
package com.xuexiang.xui.widget.shadow;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ShadowTextView extends AppCompatTextView {

    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setElevation(4 * getResources().getDisplayMetrics().density);
    }
}
