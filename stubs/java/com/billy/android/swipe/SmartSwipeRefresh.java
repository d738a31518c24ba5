/*
 * Stand-in for SmartSwipe's refresh (com.billy.android.swipe, not served): refresh and load-more
 * on a scrolling view. Pulling the view down while it is at its top calls onRefresh; pulling it up
 * at its end, or scrolling until its end comes into view (also inside an outer scroll view), calls
 * onLoadMore. A load or refresh runs until finished() is called; setNoMoreData(true) stops
 * load-more until it is set back to false. Only vertical scrolling is supported.
 */
package com.billy.android.swipe;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

public class SmartSwipeRefresh {

    public interface SmartSwipeRefreshDataLoader {
        void onRefresh(SmartSwipeRefresh refresh);

        void onLoadMore(SmartSwipeRefresh refresh);
    }

    private final View view;
    private final float pullDistance;
    private SmartSwipeRefreshDataLoader loader;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean noMoreData;
    private boolean busy;
    private float startY = Float.NaN;

    private SmartSwipeRefresh(View view) {
        this.view = view;
        pullDistance = 48 * view.getResources().getDisplayMetrics().density;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onPull(event);
                return false;
            }
        });
        view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (endInView()) {
                    startLoadMore();
                }
            }
        });
    }

    /** The second argument (horizontal) is not supported: the view scrolls vertically. */
    public static SmartSwipeRefresh behindMode(View contentView, boolean horizontal) {
        return new SmartSwipeRefresh(contentView);
    }

    public SmartSwipeRefresh disableRefresh() {
        refreshEnabled = false;
        return this;
    }

    public SmartSwipeRefresh disableLoadMore() {
        loadMoreEnabled = false;
        return this;
    }

    public SmartSwipeRefresh setDataLoader(SmartSwipeRefreshDataLoader loader) {
        this.loader = loader;
        return this;
    }

    /** Loads more now, unless load-more is off, the data is complete or a load is running. */
    public SmartSwipeRefresh startLoadMore() {
        if (loader != null && loadMoreEnabled && !noMoreData && !busy) {
            busy = true;
            loader.onLoadMore(this);
        }
        return this;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void finished(boolean success) {
        busy = false;
    }

    private void startRefresh() {
        if (loader != null && refreshEnabled && !busy) {
            busy = true;
            loader.onRefresh(this);
        }
    }

    private void onPull(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (Float.isNaN(startY)) {
                    startY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                float pulled = event.getY() - startY;
                if (pulled > pullDistance && !view.canScrollVertically(-1)) {
                    startRefresh();
                } else if (pulled < -pullDistance && endInView()) {
                    startLoadMore();
                }
                startY = Float.NaN;
                break;
            case MotionEvent.ACTION_CANCEL:
                startY = Float.NaN;
                break;
        }
    }

    /** The view cannot scroll further down and its bottom edge is on screen. */
    private boolean endInView() {
        Rect visible = new Rect();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return !view.canScrollVertically(1) && view.getGlobalVisibleRect(visible)
                && visible.bottom >= location[1] + view.getHeight();
    }
}
