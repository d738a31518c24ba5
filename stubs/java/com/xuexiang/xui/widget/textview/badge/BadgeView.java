/*
 * Stand-in for XUI's BadgeView (not served): a small red TextView on its target's top right
 * corner. It shows the badge number and hides at 0.
 */
package com.xuexiang.xui.widget.textview.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView implements Badge {

    public BadgeView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(100);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setPadding(8, 0, 8, 0);
        setVisibility(GONE);
    }

    /** Puts the target in a frame that takes its place, with this badge on its top right corner. */
    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        FrameLayout frame = new FrameLayout(getContext());
        parent.removeViewAt(index);
        parent.addView(frame, index, target.getLayoutParams());
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float scale = isDpValue ? getResources().getDisplayMetrics().density : 1;
        setTranslationX(-offsetX * scale); // in from the right edge
        setTranslationY(offsetY * scale);
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        setText(String.valueOf(badgeNumber));
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        return this;
    }
}
