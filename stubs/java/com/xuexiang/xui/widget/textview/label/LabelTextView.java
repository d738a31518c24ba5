/*
 * Stand-in for XUI's LabelTextView (com.xuexiang.xui, not served): a TextView that shows a short
 * corner label, such as a gift note, styled by its layout.
 */
package com.xuexiang.xui.widget.textview.label;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelTextView extends TextView {

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelText(String text) {
        setText(text);
    }
}
