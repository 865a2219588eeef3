/*
 * Fills a grid with square thumbnails, one per name in DrawableHelper.backgroundNames, loading
 * each drawable through Glide. getView reuses a recycled cell through the holder kept in its tag
 * and looks up the drawable resource by name each time a cell is bound.
 */
package com.altaria.textonphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.altaria.textonphoto.R;
import com.altaria.textonphoto.main.DrawableHelper;
import com.altaria.textonphoto.utility.CustomSquareFrameLayout;
import com.altaria.textonphoto.utility.CustomSquareImageView;

public class BackgroundThumbAdapter extends BaseAdapter {

    LayoutInflater inflater;

    private Context context;

    public BackgroundThumbAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public class BackgroundThumbHolder {
        CustomSquareImageView thumbnail;
        CustomSquareFrameLayout root;
    }

    @Override
    public int getCount() {
        return DrawableHelper.backgroundNames.length;
    }

    /**
     * getItem and getItemId carry no data (null and 0), so a caller must work out the chosen
     * background from the position alone.
     */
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

        BackgroundThumbHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.backcategory_item, null);
            holder = new BackgroundThumbHolder();
            holder.root = (CustomSquareFrameLayout) convertView.findViewById(R.id.root);
            holder.thumbnail = (CustomSquareImageView) convertView.findViewById(R.id.thumbnail_image);
            convertView.setTag(holder);
        } else {
            holder = (BackgroundThumbHolder) convertView.getTag();
        }

        // getIdentifier maps the name to a drawable id and returns 0 when no drawable has that
        // name. Glide shows a 10%-size thumbnail first and shows no_image while loading or on
        // error. Because each call targets the holder's view, a recycled cell drops its earlier
        // request.
        Glide.with(context).load(Integer.valueOf(context.getResources().getIdentifier(DrawableHelper.backgroundNames[position], "drawable", context.getPackageName())))
                .thumbnail(0.1f)
                .dontAnimate()
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(holder.thumbnail);
        return convertView;
    }
}
