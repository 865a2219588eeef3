/*
 * Shows a grid of font samples: each cell draws sampleText in one font file loaded from assets, at
 * a fixed cell height, and one cell can be highlighted. getView builds a cell or reuses one
 * through the holder in its tag. It then sets height, text, typeface and background again, so
 * nothing from a recycled cell carries over.
 */
package com.altaria.textonphoto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altaria.textonphoto.R;

public class FontGridAdapter extends BaseAdapter {
	String[] fontFiles;
	String sampleText;
	public FontGridAdapter(Context context, String sampleText, String[] fontFiles, int height) {
		super();
		this.context = context;
		this.sampleText = sampleText;
		this.fontFiles = fontFiles;
		this.itemHeight = height;
	}
	private Context context;
	int itemHeight;
	@Override
	public int getCount() {
		return fontFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return fontFiles[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public class FontGridHolder {
		RelativeLayout container;
		TextView label;
	}
	int selectedIndex=-1;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FontGridHolder holder =null;
		if (convertView == null) {
			final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.font_grid_item, null);
			holder = new FontGridHolder();
			holder.container=(RelativeLayout)convertView.findViewById(R.id.layItem);
			holder.label = (TextView) convertView.findViewById(R.id.grid_text);
			convertView.setTag(holder);
		} else {
			holder = (FontGridHolder) convertView.getTag();
			
		}
		// The height is written into the container's existing layout params object in place.
		ViewGroup.LayoutParams imgParams = holder.container.getLayoutParams();
		imgParams.height = itemHeight;
		
		holder.label.setText(sampleText);
		// The asset path is sampleText used as the folder name, then the font file; for example,
		// sampleText "Abc" and file "a.ttf" give "Abc/a.ttf". A new Typeface is created on every
		// getView call.
		holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), sampleText+"/"+fontFiles[position]));

		holder.container.setBackgroundColor(Color.TRANSPARENT);
		
		if(selectedIndex>=0 && position==selectedIndex)
		{
			holder.container.setBackgroundColor(Color.parseColor("#483f27"));
		}
		
		return convertView;
	}


}
