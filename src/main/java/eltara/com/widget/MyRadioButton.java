/*
 * A radio button that shows the drawable from its rbDrawable attribute on its left, scaled to a
 * fixed 26dp square whatever the image's own size.
 */
package eltara.com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import eltara.com.R;

import com.xuexiang.xui.utils.DensityUtils;

public class MyRadioButton extends AppCompatRadioButton {
    private Drawable drawable;

    /**
     * This constructor reads no attributes, so no drawable is set.
     */
    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MyRadioButton);
        // Without the rbDrawable attribute the drawable is null and setBounds throws.
        this.drawable = typedArray.getDrawable(R.styleable.MyRadioButton_rbDrawable);
        // At a screen density of 2, 26dp comes to about 52 pixels.
        int width = DensityUtils.dp2px(context, 26.0F);
        int height = DensityUtils.dp2px(context, 26.0F);
        drawable.setBounds(0, 0, width, height);
        // setCompoundDrawables uses the bounds set above, unlike the WithIntrinsicBounds variant.
        this.setCompoundDrawables(drawable, null, null, null);
    }
}
