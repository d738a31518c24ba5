package eltara.com.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for a list inside a scrolling page: it is measured with all its rows (the support
 * library's auto-measuring does that) and leaves scrolling to the page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
