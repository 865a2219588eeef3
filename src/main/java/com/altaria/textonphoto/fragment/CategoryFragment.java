/*
 * Shows a grid of drawable names for the category given in the "categoryName" argument and reports
 * a tapped item, with a color mode, to the host activity through ResultCallback. A broadcast
 * receiver rebuilds the grid's adapter and sends the last selection again, but only while
 * pendingRefresh is set. When the fragment is destroyed it unregisters that receiver and clears
 * the image cache, in memory and, on a separate thread, on disk. It also drops its grid and
 * callback references there and when its view is destroyed.
 */
package com.altaria.textonphoto.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.image.cache.ImageCache;
import com.altaria.textonphoto.R;
import com.altaria.textonphoto.main.DrawableHelper;

public class CategoryFragment extends Fragment {

	String category;
	GridView gridView;	
	String[] items;
	
	ResultCallback callback;
	boolean pendingRefresh = false;
	/**
	 * Sent with every result; only ornaments, sports and shape switch it to "white".
	 */
	String colorMode = "colored";
	SharedPreferences preferences;
	Typeface typeface;
	private BroadcastReceiver receiver = new RefreshReceiver();
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_frag, container, false);
		// Arguments must hold "categoryName"; a null value fails at the first equals call below.
		category = getArguments().getString("categoryName");
		// The host activity must implement ResultCallback, or this cast throws ClassCastException.
		callback = (ResultCallback) getActivity();
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		gridView = (GridView) view.findViewById(R.id.grid);
		typeface = DrawableHelper.loadTypeface(getActivity());
				
		if (category.equals("ornaments")) {
			colorMode = "white";
			items = DrawableHelper.ornaments;
		} else if (category.equals("banner")) {			
			items = DrawableHelper.banner;
		} else if (category.equals("sports")) {
			items = DrawableHelper.sports;
			colorMode = "white";
		} else if (category.equals("birth")) {
			items = DrawableHelper.birth;
		} else if (category.equals("decorat")) {
			items = DrawableHelper.decorat;
		} else if (category.equals("party")) {
			items = DrawableHelper.party;
		} else if (category.equals("music")) {
			items = DrawableHelper.music;
		} else if (category.equals("love")) {
			items = DrawableHelper.love;
		} else if (category.equals("college")) {
			items = DrawableHelper.college;
		} else if (category.equals("circle")) {
			items = DrawableHelper.circle;
		} else if (category.equals("nature")) {
			items = DrawableHelper.nature;
		} else if (category.equals("word")) {
			items = DrawableHelper.word;
		} else if (category.equals("animal")) {
			items = DrawableHelper.animal;
		} else if (category.equals("cartoon")) {
			items = DrawableHelper.cartoon;
		} else if (category.equals("shape")) {
			items = DrawableHelper.shape;
			colorMode = "white";
		} else if (category.equals("emoji")) {
			items = DrawableHelper.emoji;
		} 
		
	    // A category matching no branch leaves items null when it reaches the adapter.
	    gridView.setAdapter(new SnapAdapter(getActivity(), items, preferences));
		gridView.setOnItemClickListener(new ItemClickListener());
		return view;
	};
	
	/**
	 * Last tapped position; it stays 0 until a tap, so a refresh before any tap sends the first
	 * item.
	 */
	int selectedIndex = 0;
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The third argument is always an empty string here.
			callback.onResult(items[position], colorMode, "");
			selectedIndex = position;
		}
	};

	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (pendingRefresh) {
				// If the view is gone the refresh is skipped, yet the flag is still cleared below,
				// so that refresh is not retried.
				if (gridView != null) {
					gridView.setAdapter(new SnapAdapter(getActivity(), items, preferences));
					callback.onResult(items[selectedIndex], colorMode, "");
				}
				
				pendingRefresh = false;
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is caught and only logged.
			getActivity().unregisterReceiver(this.receiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Disk clearing runs on its own thread while the memory cache is cleared on this one.
			new Thread(new CleanupTask()).start();
			ImageCache.get(getActivity()).clearMemory();
			this.gridView = null;
			this.callback = null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	// Clears the image cache off the main thread.
	class CleanupTask implements Runnable {
		@Override
		public void run() {
			try {				
				ImageCache.get(getActivity()).clearDiskCache();
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		try {
			// Clears the view and activity references once the view is torn down.
			this.gridView = null;
			this.callback = null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.gc();
		Runtime.getRuntime().gc();
	};
}
