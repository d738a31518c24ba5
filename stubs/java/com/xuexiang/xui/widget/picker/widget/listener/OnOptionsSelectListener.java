/*
 * Stand-in for XUI's OnOptionsSelectListener (not served): the positions chosen on the picker's
 * wheels when it is confirmed.
 */
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
