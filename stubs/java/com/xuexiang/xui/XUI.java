/*
 * Stand-in for XUI's entry point (com.xuexiang.xui, not served): keeps the application context
 * that the context-free helpers use.
 */
package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

public class XUI {
    private static Context context;

    public static void init(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }
}
