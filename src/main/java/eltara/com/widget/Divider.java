/*
 * Spaces RecyclerView rows apart and paints the gaps. getItemOffsets reserves height pixels below
 * each row except the last adapter position, and onDraw fills that same strip in the paint colour
 * between the list's side paddings. Instances come from Builder, where an unset height gives no
 * gap and an unset colour, 0, is transparent.
 */
package eltara.com.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A coloured line of the given height under each row but the last.
 */
public class Divider extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();

    private Divider(int height, int color) {
        this.height = height;
        paint.setColor(color);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the last position gets no bottom offset: with 5 items, positions 0 to 3 get height
        // pixels below them and position 4 gets 0.
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // This is the same test as in getItemOffsets, so lines are drawn only into the space
            // reserved there.
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
            }
        }
    }

    public static class Builder {
        private int height;
        private int color;

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Divider build() {
            return new Divider(height, color);
        }
    }
}
