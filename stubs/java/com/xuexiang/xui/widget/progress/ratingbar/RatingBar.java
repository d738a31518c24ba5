/*
 * Stand-in for XUI's RatingBar (com.xuexiang.xui, not served): a row of five stars. Tapping the
 * n-th star sets the rating to n, colours the first n stars and tells the OnRatingChangeListener.
 * It starts at four stars.
 */
package com.xuexiang.xui.widget.progress.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {
    private static final int STARS = 5;
    private OnRatingChangeListener listener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 1; i <= STARS; i++) {
            final int rating = i;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(24);
            star.setPadding(4, 0, 4, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(rating);
                    if (listener != null) {
                        listener.onRatingChange(RatingBar.this, rating);
                    }
                }
            });
            addView(star);
        }
        setRating(4);
    }

    private void setRating(int rating) {
        for (int i = 0; i < STARS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? Color.parseColor("#FFB300") : Color.parseColor("#CCCCCC"));
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(RatingBar ratingBar, float rating);
    }
}
