/*
 * Stand-in for the DragListView library's DragItemAdapter (not its code): a RecyclerView adapter
 * over a list of items with a unique id per item, whose holders report clicks and long clicks.
 * Dragging is not supported, so the grab handle and the long-press flag are not used.
 */
package com.woxthebox.draglistview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mItemList;

    public void setItemList(List<T> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public abstract long getUniqueItemId(int position);

    /** Subclasses call super first; there is nothing to record here. */
    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClicked(view);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return onItemLongClicked(view);
                }
            });
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }
    }
}
