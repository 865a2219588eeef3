/*
 * Displays images from drawables named in items, with an overlay marking the one selected entry,
 * using the recycler_adapter row layout. Tapping a row notifies both the previous and the new
 * selection so only those two rebind; setSelectedIndex replaces the selection and rebinds all
 * rows. Since getItemViewType returns the position, every position has its own view type and its
 * holders are never reused for other positions.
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

public class ImageChoiceAdapter extends RecyclerView.Adapter<ImageChoiceAdapter.ImageChoiceHolder> {

  Context context;
  String[] items;
  /**
   * 500 is the no-selection start value: with at most 500 items no position equals it.
   */
  int selectedIndex = 500;

  public ImageChoiceAdapter(Context context, String[] items) {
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
  public ImageChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_adapter, parent, false);
    ImageChoiceHolder holder = new ImageChoiceHolder(view);
    parent.setId(viewType);
    parent.setFocusable(false);
    parent.setFocusableInTouchMode(false);
    return holder;
  }

  @Override
  public void onBindViewHolder(ImageChoiceHolder holder, final int position) {

    // Each bind resolves the item name to a drawable id in this package and lets Glide load it,
    // with no_image as placeholder and error image.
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
        // Old row first, then the new one, so the mark leaves one row and appears on the other.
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
  public static class ImageChoiceHolder extends RecyclerView.ViewHolder {
    ImageView itemImage;
    ImageView viewImage;
    LinearLayout layout;
    public ImageChoiceHolder(View itemView) {
      super(itemView);
      itemImage = (ImageView) itemView.findViewById(R.id.item_image);
      viewImage = (ImageView) itemView.findViewById(R.id.view_image);
      layout = (LinearLayout) itemView.findViewById(R.id.lay);
    }
  }
}
