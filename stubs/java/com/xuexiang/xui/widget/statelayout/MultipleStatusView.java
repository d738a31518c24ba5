/*
 * Stand-in for XUI's MultipleStatusView (com.xuexiang.xui, not served): a layout that shows
 * either its own children (the content) or, while loading, a spinner in their place.
 */
package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class MultipleStatusView extends RelativeLayout {
    private ProgressBar loading;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressBar(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(loading, params);
        }
        show(true);
    }

    public void showContent() {
        show(false);
    }

    /** Shows the spinner alone, or every child but the spinner. */
    private void show(boolean spinner) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility((child == loading) == spinner ? VISIBLE : GONE);
        }
    }
}
