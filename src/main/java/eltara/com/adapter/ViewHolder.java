/*
 * Holder for one ListView row. It stores itself in the row's tag so CommonAdapter can recover it
 * from a recycled row, and it caches view lookups by id.
 */
package eltara.com.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A ListView row of CommonAdapter: finds its views once and sets their text.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            // A lookup that finds nothing stores null, so that id is searched again the next time.
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public View getConvertView() {
        return convertView;
    }
}
