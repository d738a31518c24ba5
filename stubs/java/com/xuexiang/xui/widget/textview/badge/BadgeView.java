/*
 * Stand-in for XUI's BadgeView (not served): a small red TextView placed right after its target
 * in the target's parent (to its right and top-aligned in a RelativeLayout). It shows the badge
 * number and hides at 0.
 */
package com.xuexiang.xui.widget.textview.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params;
        if (parent instanceof RelativeLayout) {
            if (target.getId() == View.NO_ID) {
                target.setId(View.generateViewId());
            }
            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relative.addRule(RelativeLayout.RIGHT_OF, target.getId());
            relative.addRule(RelativeLayout.ALIGN_TOP, target.getId());
            params = relative;
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parent.addView(this, parent.indexOfChild(target) + 1, params);
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float scale = isDpValue ? getResources().getDisplayMetrics().density : 1;
        setTranslationX(offsetX * scale);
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
