/*
 * Photo-picker grid that shows each LocalMedia of the list with a delete button. A trailing add
 * tile follows while the count is below selectMax, which is 9 unless changed. The add tile calls
 * the listener given at construction. A delete removes the entry from the caller's list, redraws
 * the grid, then notifies the delete callback. setList must be called before the grid asks for its
 * item count.
 */
package eltara.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import eltara.com.R;
import eltara.com.callback.DelectCallback;
import eltara.com.utils.GlideUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Photo grid: the picked pictures, each with a delete button, then an add tile while fewer than
 * the maximum are picked. It shows and changes the caller's own list.
 */
public class CustomGridImageAdapter extends RecyclerView.Adapter<CustomGridImageAdapter.Holder> {
    private final Context context;
    private final int layoutId;
    private final onAddPicClickListener addPicClickListener;
    private List<LocalMedia> list;
    private int selectMax = 9;
    private DelectCallback delectCallback;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public CustomGridImageAdapter(Context context, int layoutId, onAddPicClickListener addPicClickListener) {
        this.context = context;
        this.layoutId = layoutId;
        this.addPicClickListener = addPicClickListener;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setDelectCallback(DelectCallback delectCallback) {
        this.delectCallback = delectCallback;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three pictures give four cells, the last being the add tile, and nine
        // pictures give nine cells with no add tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // A position equal to the list size can only be the extra add tile, which exists only
        // while the list is below the maximum.
        if (position == list.size()) {
            holder.fiv.setImageResource(R.drawable.add_img);
            holder.iv_del.setVisibility(View.GONE);
            holder.fiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // The compressed file is shown when the picker produced one; otherwise the original path
        // is used.
        GlideUtils.loadFile(context, media.isCompressed() ? media.getCompressPath() : media.getPath(), holder.fiv);
        // Holders are reused between the add tile and picture cells, so the add tile's click
        // listener is cleared and the delete button shown again.
        holder.fiv.setOnClickListener(null);
        holder.iv_del.setVisibility(View.VISIBLE);
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so the right entry is removed even
                // after earlier rows were deleted.
                list.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
                if (delectCallback != null) {
                    delectCallback.onDelect();
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView fiv;
        final ImageView iv_del;

        Holder(View itemView) {
            super(itemView);
            fiv = itemView.findViewById(R.id.fiv);
            iv_del = itemView.findViewById(R.id.iv_del);
        }
    }
}
