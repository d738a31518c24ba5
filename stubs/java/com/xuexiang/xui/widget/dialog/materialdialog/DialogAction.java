/*
 * Stand-in for XUI's DialogAction (not served): which button of a MaterialDialog was tapped.
 */
package com.xuexiang.xui.widget.dialog.materialdialog;

public enum DialogAction {
    POSITIVE
}
