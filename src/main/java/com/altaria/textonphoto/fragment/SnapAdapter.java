/*
 * Supplies grid cells that show drawable thumbnails named by the images array, with positions
 * mapping directly to array indices. A recycled cell reuses its cached view holder, so view
 * lookups happen only when a cell is first inflated, and each name is resolved to a drawable
 * resource when the cell is bound.
 */
package com.altaria.textonphoto.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.altaria.textonphoto.R;
import com.altaria.textonphoto.utility.CustomSquareImageView;

public class SnapAdapter extends BaseAdapter {

    private Context context;
    String[] images;
    SharedPreferences preferences;
    LayoutInflater inflater;

    public SnapAdapter(Context c, String[] images, SharedPreferences preferences) {
        this.context = c;
        this.images = images;
        this.preferences = preferences;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return images.length;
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
        // A null convertView means a new cell: inflate it and cache its views in the tag;
        // otherwise reuse the cached holder.
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_snap, null);
            holder = new ViewHolder();
            holder.thumbnail = (CustomSquareImageView) convertView.findViewById(R.id.thumbnail_image);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.img_lock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        loadThumbnail(images[position], holder.thumbnail);

        return convertView;
    }


    void loadThumbnail(String imageUrl, ImageView imgThumbNail) {
        // Looks the name up as a drawable in this package; getIdentifier returns 0 when no such
        // drawable exists. Glide loads a 10 percent thumbnail first, center-crops to the view and
        // shows no_image while loading or on error.
        int resourceId = context.getResources().getIdentifier(imageUrl, "drawable", context.getPackageName());

        Glide
                .with(context)
                .load(Integer.valueOf(resourceId))
                .thumbnail(0.1f)
                .dontAnimate()
                .centerCrop().placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(imgThumbNail);
    }

    public class ViewHolder {
        CustomSquareImageView thumbnail;
        ImageView lockIcon;
    }
}
