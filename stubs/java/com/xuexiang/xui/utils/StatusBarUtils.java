/*
 * Stand-in for XUI's StatusBarUtils (not served): the system's status bar height.
 */
package com.xuexiang.xui.utils;

import android.content.Context;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
