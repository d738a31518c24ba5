package eltara.com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import eltara.com.R;

/**
 * A clickable form row: the label (attribute name) on the left, the content on the right. The
 * content starts empty and shows the hint (attribute hint) until it is set.
 */
public class LineControllerView extends LinearLayout {
    private final TextView tvContent;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView);
        TextView tvName = new TextView(context);
        tvName.setText(typedArray.getString(R.styleable.LineControllerView_name));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvName.setTextColor(ContextCompat.getColor(context, R.color.text_03));
        tvContent = new TextView(context);
        tvContent.setHint(typedArray.getString(R.styleable.LineControllerView_hint));
        typedArray.recycle();
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_66));
        tvContent.setHintTextColor(ContextCompat.getColor(context, R.color.text_ab));
        tvContent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(tvName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * The content as set; "" while nothing has been set (the hint is not content).
     */
    public String getContent() {
        return tvContent.getText().toString();
    }
}
