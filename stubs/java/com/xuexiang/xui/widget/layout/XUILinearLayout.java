/*
 * Stand-in for XUI's XUILinearLayout (com.xuexiang.xui, not served): a LinearLayout whose corners
 * setRadius rounds, clipping its children to the rounded outline.
 */
package com.xuexiang.xui.widget.layout;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

public class XUILinearLayout extends LinearLayout {

    public XUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        round(this, radius);
    }

    /** Rounds the view's corners and clips what it draws to them. */
    static void round(View layout, final int radius) {
        layout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        layout.setClipToOutline(true);
    }
}
