/*
 * Stand-in for XUI's DensityUtils (not served): dp to pixels by the screen density.
 */
package com.xuexiang.xui.utils;

import android.content.Context;

import com.xuexiang.xui.XUI;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(XUI.getContext(), dp);
    }
}
