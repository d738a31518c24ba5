/*
 * Stand-in for XUI's OptionsPickerView (not served): a dialog of one to three linked platform
 * NumberPicker wheels (the second follows the first, the third the second). 确定 hands the
 * chosen positions to the OnOptionsSelectListener.
 */
package com.xuexiang.xui.widget.picker.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.xuexiang.xui.widget.picker.wheelview.interfaces.IPickerViewData;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final String title;
    private final int[] selected;
    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, String title, int[] selected, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.selected = selected.clone();
        this.listener = listener;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        final LinearLayout wheels = new LinearLayout(context);
        final NumberPicker wheel1 = wheel(wheels);
        final NumberPicker wheel2 = options2 == null ? null : wheel(wheels);
        final NumberPicker wheel3 = options3 == null ? null : wheel(wheels);
        fill(wheel1, options1, selected[0]);
        if (wheel2 != null) {
            fill(wheel2, options2.get(wheel1.getValue()), selected[1]);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel2, options2.get(newVal), 0);
                    if (wheel3 != null) {
                        fill(wheel3, options3.get(newVal).get(0), 0);
                    }
                }
            });
        }
        if (wheel3 != null) {
            fill(wheel3, options3.get(wheel1.getValue()).get(wheel2.getValue()), selected[2]);
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel3, options3.get(wheel1.getValue()).get(newVal), 0);
                }
            });
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(),
                                wheel3 == null ? 0 : wheel3.getValue(), wheels);
                    }
                })
                .show();
    }

    private NumberPicker wheel(LinearLayout wheels) {
        // A platform NumberPicker wraps round by default once it holds more values than it shows,
        // whereas the library's wheels do not loop unless made cyclic.
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i) instanceof EditText) { // its number filter would drop the names
                ((EditText) wheel.getChildAt(i)).setFilters(new InputFilter[0]);
            }
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows the items' texts on the wheel, at the position asked for or the nearest one. */
    private static void fill(NumberPicker wheel, List<?> items, int position) {
        final String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setFormatter(null); // the old texts may be fewer than the new range
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setFormatter(new NumberPicker.Formatter() { // the wheel's own text, not only a drawn list
            @Override
            public String format(int value) {
                return texts[value];
            }
        });
        wheel.setValue(Math.max(0, Math.min(position, texts.length - 1)));
    }
}
