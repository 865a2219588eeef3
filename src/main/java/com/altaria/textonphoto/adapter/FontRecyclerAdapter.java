/*
 * Lists font samples in a RecyclerView, drawing sampleText in each font from assets and
 * highlighting the selected row in gray. Tapping a row moves the selection: the old row and the
 * new row are both rebound, and bindItem sets each background from selectedPosition.
 * setSelectedPosition changes the selection from outside and rebinds every row.
 */
package com.altaria.textonphoto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altaria.textonphoto.R;

public class FontRecyclerAdapter extends RecyclerView.Adapter {

    Context context;
    String sampleText;
    String[] fontNames;
    /**
     * Starts at 500, which matches no row while there are 500 fonts or fewer.
     */
    int selectedPosition = 500;

    public FontRecyclerAdapter(Context context, String sampleText, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
        this.sampleText = sampleText;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return fontNames.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position, and
     * inflateHolder receives the position as viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FontRecyclerHolder) holder, position);
    }

    public FontRecyclerHolder inflateHolder(ViewGroup parent, int viewType) {
        FontRecyclerHolder fontRecyclerHolder = new FontRecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_grid_item2, parent, false));
        parent.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return fontRecyclerHolder;
    }


    public void bindItem(final FontRecyclerHolder holder, final int position) {
        holder.label.setText(sampleText);
        // Same asset layout as the grid: the sampleText folder plus the font file name, for
        // example "Abc/a.ttf".
        holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), sampleText + "/" + fontNames[position]));
        if (selectedPosition == position)
            holder.container.setBackgroundColor(Color.GRAY);
        else
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        // The listener keeps this bind's position. The first notify rebinds the previously
        // selected row so it loses its highlight, and the second rebinds the tapped row so it
        // gains it.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                FontRecyclerAdapter.this.notifyItemChanged(selectedPosition);
            }
        });
    }


    public class FontRecyclerHolder extends RecyclerView.ViewHolder {
        TextView label;
        RelativeLayout container;


        public FontRecyclerHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.grid_text);
            container = (RelativeLayout) itemView.findViewById(R.id.layItem);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
