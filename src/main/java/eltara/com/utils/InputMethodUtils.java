package eltara.com.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtils {

    /**
     * 切换输入法（显示 or 隐藏）
     */
    public static void showOrHide(Context context){
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles, so it shows the keyboard when hidden and hides it when shown.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏输入法并且清除输入框数据
     */
    public static void HideAndClear(Context context, EditText mEdt){
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard first, then clears the text and focus.
        inputManager.hideSoftInputFromWindow(mEdt.getWindowToken(), 0);
        mEdt.getText().clear();
        mEdt.clearFocus();
    }

    /**
     * 切换输入法  隐藏 上一次的 焦点
     */
    public static void showOrHide(Context context, Activity activity){
        //隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (focus == null){
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏输入法
     */
    public static void hide(Context context){
        // isActive reflects whether the input method is attached to a view, not strictly whether
        // the keyboard is visible, so the keyboard is hidden from the focused view's window rather
        // than toggled, which would open a hidden one.
        if(isShowing(context) && context instanceof Activity){
            showOrHide(context, (Activity) context);
        }
    }

    /**
     * 判断输入法是否显示
     */
    public static boolean isShowing(Context context){
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputManager.isActive();
    }

}
