package eltara.com.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup from the bottom of the screen: the constructor inflates the layout, lets convert fill
 * it and shows it at once.
 */
public abstract class BasePopupWindows extends PopupWindow {

    public BasePopupWindows(Activity activity, int layoutId, View anchor) {
        super(LayoutInflater.from(activity).inflate(layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        convert(getContentView());
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public abstract void convert(View view);

    public void dissmiss() {
        dismiss();
    }
}
