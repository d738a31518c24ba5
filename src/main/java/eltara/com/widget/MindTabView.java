/*
 * Manages tab views inside a LinearLayout and tracks which one is selected. Each tab is appended
 * as a child and stored in a list at a given position. A click clears the old selection, selects
 * the clicked tab and reports through OnTabCallBack, while setTab selects a tab from code. A
 * callback must be set before any click or setTab.
 */
package eltara.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import eltara.com.callback.OnTabCallBack;

import java.util.ArrayList;
import java.util.List;

public class MindTabView extends LinearLayout {
    private List<View> views = new ArrayList<>();
    private OnTabCallBack callBack;
    /**
     * Starts at 0, so the first click treats position 0 as the previous selection.
     */
    private int index = 0;

    public MindTabView(Context context) {
        super(context);
    }

    public MindTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MindTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * pos indexes the list only, and addView always appends. The listener keeps this pos.
     */
    public void addTab(View child, int pos) {
        views.add(pos, child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unselect fires only when switching tabs. For example, with index 1 a click on
                // tab 1 skips it but still calls select(1).
                if (index != pos) {
                    callBack.Unselect(index, views.get(index));
                }
                views.get(index).setSelected(false);
                views.get(pos).setSelected(true);
                index = pos;
                callBack.select(index, child);

            }
        });
        addView(child);
    }

    public void setCallBack(OnTabCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Marks pos selected and reports it. It neither deselects the view at the old index nor calls
     * Unselect.
     */
    public void setTab(int pos) {
        views.get(pos).setSelected(true);
        index = pos;
        callBack.select(index, views.get(index));
    }

}
