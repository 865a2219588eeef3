/*
 * Shows drawable images named in the items array and marks one selected item with an overlay
 * image. A tap moves the mark by refreshing the old and new positions, so each rebinds with the
 * right visibility; setSelectedIndex sets the selection from outside and redraws every row. Each
 * position returns its own view type, so holders are created per position and not shared between
 * positions.
 */
package com.altaria.textonphoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.altaria.textonphoto.R;

public class BackgroundChoiceAdapter extends RecyclerView.Adapter<BackgroundChoiceAdapter.BackgroundChoiceHolder> {

  Context context;
  String[] items;
  /**
   * The starting value 500 matches no position while there are 500 items or fewer, so nothing is
   * marked at first.
   */
  int selectedIndex = 500;

  public BackgroundChoiceAdapter(Context context, String[] items) {
    this.context = context;
    this.items = items;
  }

  @Override public int getItemCount() {
    return items.length;
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override
  public BackgroundChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_adapterbg, parent, false);
    BackgroundChoiceHolder holder = new BackgroundChoiceHolder(view);
    parent.setId(viewType);
    parent.setFocusable(false);
    parent.setFocusableInTouchMode(false);
    return holder;
  }

  @Override
  public void onBindViewHolder(BackgroundChoiceHolder holder, final int position) {

    // The item name is resolved to a drawable of this package on each bind; no_image shows while
    // loading and on error.
    Glide.with(context)
            .load(context.getResources().getIdentifier(items[position], "drawable", context.getPackageName()))
            .thumbnail(0.1f).dontAnimate().centerCrop().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.itemImage);

    if(selectedIndex == position) {
      holder.viewImage.setVisibility(View.VISIBLE);
    } else {
      holder.viewImage.setVisibility(View.INVISIBLE);
    }

    // Refresh the previously selected item and the newly selected one
    holder.layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Refreshes the old row so it hides its mark, then stores the position captured at bind
        // time and refreshes that row.
        notifyItemChanged(selectedIndex);
        selectedIndex = position;
        notifyItemChanged(selectedIndex);
      }
    });
  }

  @Override
  public int getItemViewType(int position) {
    return position;
  }

  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
    notifyDataSetChanged();
  }
  public static class BackgroundChoiceHolder extends RecyclerView.ViewHolder {
    ImageView itemImage;
    ImageView viewImage;
    LinearLayout layout;
    public BackgroundChoiceHolder(View itemView) {
      super(itemView);
      itemImage = (ImageView) itemView.findViewById(R.id.item_image);
      viewImage = (ImageView) itemView.findViewById(R.id.view_image);
      layout = (LinearLayout) itemView.findViewById(R.id.lay);
    }
  }
}
