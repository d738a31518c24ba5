package eltara.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter with several row layouts: setItemType gives a row's index into the layout list.
 * Like BaseRecyclerAdapter it keeps the caller's list itself.
 */
public abstract class DoubleViewRecylerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    protected Context context;
    protected List<T> list;
    private final List<Integer> layoutIds;

    public DoubleViewRecylerAdapter(Context context, List<T> list, List<Integer> layoutIds) {
        this.context = context;
        this.list = list;
        this.layoutIds = layoutIds;
    }

    @Override
    public int getItemViewType(int position) {
        return setItemType(position);
    }

    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRecyclerHolder(context, LayoutInflater.from(context).inflate(layoutIds.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerHolder holder, int position) {
        convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public abstract void convert(BaseRecyclerHolder holder, T item, int position);

    /**
     * The index into the layout list of the row at position.
     */
    public abstract int setItemType(int position);

    /**
     * The columns a row spans in a grid; every list of these rows is linear, so none asks.
     */
    public abstract int setSpanSize(int position);
}
