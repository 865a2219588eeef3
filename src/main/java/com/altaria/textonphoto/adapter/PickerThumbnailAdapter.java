/*
 * Fills a grid with square thumbnails for the drawable names passed in, loading each one through
 * Glide by resource name. Cells are reused through the holder kept in their tag. getItem and
 * getItemId return null and 0, so callers work from the position alone.
 */
package com.altaria.textonphoto.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.altaria.textonphoto.R;
import com.altaria.textonphoto.utility.CustomSquareFrameLayout;
import com.altaria.textonphoto.utility.CustomSquareImageView;

public class PickerThumbnailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Drawable resource names; the grid shows one cell per entry.
     */
    String[] thumbnailNames;
    SharedPreferences prefs;
    public PickerThumbnailAdapter(Context context,String[] thumbnailNames,
    		SharedPreferences prefs) {
        super();
        this.context = context;
        this.thumbnailNames = thumbnailNames;
        this.prefs = prefs;
        inflater = LayoutInflater.from(context);
    }

    LayoutInflater inflater;
    public class PickerThumbnailHolder {
        CustomSquareImageView thumbnail;
        CustomSquareFrameLayout root;
    }
    @Override
    public int getCount() {
        return thumbnailNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { 
        PickerThumbnailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.picker_grid_item_gallery_thumbnail, null);
            holder = new PickerThumbnailHolder();
            holder.root=(CustomSquareFrameLayout)convertView.findViewById(R.id.root);
            holder.thumbnail=(CustomSquareImageView)convertView.findViewById(R.id.thumbnail_image);
            convertView.setTag(holder);
        } else {
            holder = (PickerThumbnailHolder)convertView.getTag();
        }


        // getIdentifier returns 0 for a name with no matching drawable in this package. Glide
        // first shows a 10%-size thumbnail, center-crops the image, and falls back to no_image
        // while loading or on error. With animation off, recycled cells don't fade between images.
        Glide.with(context).load(Integer.valueOf(
				context.getResources().getIdentifier(thumbnailNames[position], "drawable", context.getPackageName())))
                .thumbnail(0.1f)
                .dontAnimate()
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(holder.thumbnail);

        return convertView; 
    }

}
