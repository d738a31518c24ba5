/*
 * Stand-in for XUI's XUIRelativeLayout (com.xuexiang.xui, not served): a RelativeLayout whose
 * corners setRadius rounds, clipping its background and children.
 */
package com.xuexiang.xui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class XUIRelativeLayout extends RelativeLayout {

    public XUIRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        XUILinearLayout.round(this, radius);
    }
}
