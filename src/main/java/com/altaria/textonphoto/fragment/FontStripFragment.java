/*
 * Shows the fonts of one category in a horizontal strip and reports taps to the host activity. The
 * font list comes from the asset folder named by the "categoryName" argument. The "fontName" value
 * in shared preferences is the selection shared with other screens. It marks the highlighted item
 * when the view is created and again whenever the fragment is made visible. A tap overwrites that
 * value and then calls the host's onFontSelected.
 */
package com.altaria.textonphoto.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.adapter.FontRecyclerAdapter;
import com.altaria.textonphoto.adapter.RecyclerItemClickListener;
import com.altaria.textonphoto.main.OnFontSelectedListener;

import java.io.IOException;

public class FontStripFragment extends Fragment {
	RecyclerView recyclerView;
	FontRecyclerAdapter adapter;
	String[] fontNames;
	String categoryName;
	OnFontSelectedListener callback;
	private SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;

	/**
	 * To read assets folder for fonts name
	 */
	private String[] listAssets(String filename) {
		// An IOException yields an empty list, so the strip is simply empty.
		String[] filesList = new String[0];
		try {
			filesList = getActivity().getAssets().list(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filesList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_fonttext, container, false);
		prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
		prefsEditor = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
		if (getArguments() != null) {
			categoryName = getArguments().getString("categoryName");
		}
		// The host activity must implement OnFontSelectedListener, or this cast throws a
		// ClassCastException.
		callback = (OnFontSelectedListener) getActivity();
		// Only these ten category names fill fontNames, each from the asset folder of the same
		// name; a missing categoryName throws here.
		if (categoryName.equals("Brush")) {
			fontNames = listAssets("Brush");
		}

		else if (categoryName.equals("Calligraphy")) {
			fontNames = listAssets("Calligraphy");
		} else if (categoryName.equals("Contemporary")) {
			fontNames = listAssets("Contemporary");
		} else if (categoryName.equals("Curly")) {
			fontNames = listAssets("Curly");
		} else if (categoryName.equals("Decorative")) {
			fontNames = listAssets("Decorative");
		}

		else if (categoryName.equals("Handwritten")) {
			fontNames = listAssets("Handwritten");
		}

		else if (categoryName.equals("Modern")) {
			fontNames = listAssets("Modern");
		}

		else if (categoryName.equals("Retro")) {
			fontNames = listAssets("Retro");
		}

		else if (categoryName.equals("Typewritter")) {
			fontNames = listAssets("Typewritter");
		}

		else if (categoryName.equals("Vintage")) {
			fontNames = listAssets("Vintage");
		}

		adapter = new FontRecyclerAdapter(getActivity(), categoryName, fontNames);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),	LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);

		// The selection is first reset to -1 and then set to the index whose "category/file"
		// equals the saved value. For example, "Retro/b.ttf" with files [a.ttf, b.ttf] selects 1.
		// A font from another category leaves -1, and no saved font leaves the adapter's selection
		// untouched.
		String fontName = prefs.getString("fontName", null);
		if (fontName != null) {
			adapter.setSelectedPosition(-1);
			for (int i = 0; i < fontNames.length; i++) {
				if ((categoryName + "/" + fontNames[i]).equals(fontName)) {
					adapter.setSelectedPosition(i);
				}
			}
		}
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),	new StripSelectionListener()));
		return view;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// Re-syncs the highlight when this page becomes visible, since another strip may have
		// changed the saved font in the meantime.
		if (menuVisible) {
			// prefs, adapter or fontNames are null if this is called before onCreateView, and the
			// resulting NullPointerException is ignored.
			try {
				String fontName = prefs.getString("fontName", null);
				if (fontName != null) {
					adapter.setSelectedPosition(-1);
					for (int i = 0; i < fontNames.length; i++) {
						if ((categoryName + "/" + fontNames[i])	.equals(fontName)) {
							adapter.setSelectedPosition(i);
						}
					}
				}
			} catch (NullPointerException npe) {
			}
		}
		super.setMenuVisibility(menuVisible);
	}

	/**
	 * When a font in the strip is clicked
	 */
	class StripSelectionListener implements RecyclerItemClickListener.OnItemClickListener {
		@Override
		public void onItemClick(View view, int position) {

			// Saving before the callback means the preference already holds the new font when the
			// host handles the selection.
			prefsEditor.putString("fontName", categoryName + "/" + fontNames[position]);
			prefsEditor.commit();
			callback.onFontSelected(categoryName, categoryName + "/" + fontNames[position]);
		}
	}
}
