/*
 * Row holder that caches view lookups by id and offers setters for text, colour, visibility,
 * clicks and images. Image loads are passed to GlideUtils variants, together with the context
 * given at construction.
 */
package eltara.com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import eltara.com.utils.GlideUtils;

/**
 * A list row: finds its views once and sets their text, images, visibility and clicks.
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * The first call for an id searches the row with findViewById and caches the result, and later
     * calls return the cached view. The cast is unchecked, so asking for the wrong type fails with
     * a ClassCastException where the caller uses the result.
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // An id that is not in the row stores null, so the next call for that id searches
            // again.
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public void setTextandColor(int id, String text, String color) {
        TextView view = getView(id);
        view.setText(text);
        // Color.parseColor takes strings such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException for any other form.
        view.setTextColor(Color.parseColor(color));
    }

    /**
     * false hides the view and frees its place.
     */
    public void setViewsVisable(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewClickLisenter(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setImageResource(int id, int res) {
        ImageView view = getView(id);
        view.setImageResource(res);
    }

    public void setImage(int id, String url) {
        GlideUtils.into(context, url, getView(id));
    }

    public void setImageinside(int id, String url) {
        GlideUtils.into3(context, url, getView(id));
    }

    public void setImageByUrl(int id, String url, int errorRes) {
        GlideUtils.intoByUrl(context, url, getView(id), errorRes);
    }

    public void setHead(int id, String url) {
        GlideUtils.head(context, url, getView(id));
    }
}
