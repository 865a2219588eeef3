/*
 * Shows the fonts of one category as a three-column grid and, when one is tapped, opens the poster
 * editor with that font. onCreateView reads the editing state from the fragment arguments, lists
 * the asset folder named by the category and hands the file names to FontGridAdapter. A tap saves
 * "category/file" under "fontName" in shared preferences. It then starts PosterActivity with every
 * argument passed back plus the chosen font, and finishes the host activity.
 */
package com.altaria.textonphoto.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.adapter.FontGridAdapter;
import com.altaria.textonphoto.main.PosterActivity;
import com.altaria.textonphoto.utility.ImageUtils;

import java.io.IOException;

/**
 * Holds the arguments only so the click handler can hand them on to PosterActivity unchanged.
 */
public class CategoryFontFragment extends Fragment {
	private GridView gridView;
	private FontGridAdapter adapter;
	String[] fontNames;
	String categoryName;
	String ratio;
	String backgroundName;
	String profile;
	String hexColor;
	private SharedPreferences.Editor prefsEditor;
	int[] colors = null;
	String gradientType;
	GradientDrawable.Orientation orientation;
	int position = 0;
	int progressRadius;
	
	/**
	 * To read assets folder for fonts name
	 */
	private String[] listAssets(String filename) {
		// On an IOException the empty array is returned, so the grid shows no fonts instead of
		// failing.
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
		View view = inflater.inflate(R.layout.fragment_my_fonts, container, false);
		// The editor is kept in a field so that each grid click can write the chosen font to the
		// same preference file.
		prefsEditor = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
		// Without arguments every field keeps its default, and categoryName stays null, so the
		// category check below throws a NullPointerException; the arguments must therefore include
		// categoryName.
		if (getArguments() != null) {
			categoryName = getArguments().getString("categoryName");
			ratio = getArguments().getString("ratio");
			backgroundName = getArguments().getString("backgroundName");
			profile = getArguments().getString("profile");
			hexColor = getArguments().getString("hex");
			position = getArguments().getInt("positionIs");
			colors = getArguments().getIntArray("colorArr");
			gradientType = getArguments().getString("typeGradient");
			orientation = (GradientDrawable.Orientation) getArguments().get("orintation");
			progressRadius = getArguments().getInt("prog_radious");
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Cell width is the screen width minus 10 dp, split across three columns; for example, a
		// 1080 px screen where 10 dp is 30 px gives (1080 - 30) / 3 = 350 px.
		int width = (int) ((displayMetrics.widthPixels-ImageUtils.dpToPx(getActivity(), 10))/3f);
		// Only these ten names load a folder, and each loads the asset folder of the same name;
		// any other category leaves fontNames null.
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

		gridView = (GridView) view.findViewById(R.id.gridview);
		adapter = new FontGridAdapter(getActivity(), categoryName, fontNames, width);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridItemClickListener());
		return view;
	}

	class GridItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			// The key is the asset path relative to the assets root, for example "Retro/" followed
			// by the file name.
			prefsEditor.putString("fontName", categoryName + "/"+ fontNames[position]);
			// commit writes synchronously, so the value is stored before the next activity is
			// started and this one is finished.
			prefsEditor.commit();
			Intent intent = new Intent(getActivity(), PosterActivity.class);
			intent.putExtra("ratio", ratio);
			intent.putExtra("backgroundName", backgroundName);
			intent.putExtra("profile", profile);
			intent.putExtra("hex", hexColor);
			intent.putExtra("fontName", categoryName + "/"	+ fontNames[position]);
			intent.putExtra("catName", categoryName);
			// The method parameter named position shadows the field, so the outer instance is
			// named to forward the position that came from the arguments.
			intent.putExtra("positionIs", CategoryFontFragment.this.position);
			intent.putExtra("loadUserFrame", true);
			intent.putExtra("typeGradient", gradientType);
			intent.putExtra("colorArr", colors);
			intent.putExtra("orintation", orientation);
			intent.putExtra("prog_radious", progressRadius);
			// With SINGLE_TOP, an existing PosterActivity instance already at the top of the task
			// receives the intent instead of a new one being created.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getActivity().startActivity(intent);
			getActivity().finish();
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Clears the same fields that onDestroyView clears, so either callback alone leaves no
			// references to the grid or the font list.
			gridView = null;
			categoryName = null;
			adapter = null;
			fontNames = null;
			ratio = null;
			backgroundName = null;
			profile = null;
			hexColor = null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		Runtime.getRuntime().gc();
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// When the view is rebuilt, onCreateView reads all of these again from the arguments.
			gridView = null;
			categoryName = null;
			adapter = null;
			fontNames = null;
			ratio = null;
			backgroundName = null;
			profile = null;
			hexColor = null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		Runtime.getRuntime().gc();
	}
}
