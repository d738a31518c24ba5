/*
 * Stand-in for XUI's picker item interface (not served): the text a picker wheel shows for an
 * item; other items show their toString().
 */
package com.xuexiang.xui.widget.picker.wheelview.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
