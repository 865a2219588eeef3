/*
 * Shows the items of one category in a grid and reports a tapped item to the hosting activity,
 * which must implement ImageSelectionListener. The "position" argument chooses the item array: 0
 * to 10 select background categories and 11 the textures, and the same value decides whether an
 * item is reported as "Background" or "Texture". While the view exists, touching the grid hides
 * the parent's slide panel. A "BillingUpdate" broadcast can rebuild the grid and report the item
 * at selectedIndex. The receiver is registered in onCreateView and unregistered in onDestroy.
 */
package com.altaria.textonphoto.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.image.cache.ImageCache;
import com.altaria.textonphoto.R;
import com.altaria.textonphoto.adapter.PickerThumbnailAdapter;
import com.altaria.textonphoto.main.DrawableHelper;
import com.altaria.textonphoto.main.ImageSelectionListener;

/** Shows a list (actually a grid) of all the graphics in selected category **/
public class BackgroundListFragment extends Fragment {

    ImageSelectionListener host;
    String[] items;
    private GridView gridView;
    private BroadcastReceiver purchaseReceiver;
    /**
     * selectedIndex is the item reported after a billing update; category is the page index from
     * the "position" argument.
     */
    int selectedIndex, category;
    RelativeLayout slidePanel;
    Animation slideAnimation;
    /**
     * The billing receiver acts only while this is true, and every broadcast resets it to false.
     */
    boolean purchasePending;
    Typeface typeface;
    /**
     * Default shared preferences, a different file from the "MY_PREFS_NAME" file used by
     * BackgroundFragment; "isSubsPurchased" is read from here.
     */
    SharedPreferences prefs;
    /** Inner class receives billing update broadcasts
     *  and changes the UI **/
    class PurchaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing happens unless the subscription flag is set and a purchase is pending. With
            // the flag set and purchasePending true, the grid gets a fresh adapter and
            // items[selectedIndex] is reported, with selectedIndex starting at 0.
            if (prefs.getBoolean("isSubsPurchased", false)) {
                if (!purchasePending) return;
                if (gridView != null) {
                    gridView.setAdapter(new PickerThumbnailAdapter(getActivity(),items, prefs));
                    if(category != 11)
                        host.onImageSelected(items[selectedIndex], "Background", "", null, null, "", 0, "");
                    else
                        host.onImageSelected(items[selectedIndex], "Texture", "", null, null, "", 0, "");
                }
            }
            purchasePending = false;
        }
    }
    /**
     * The framework re-creates fragments through a public no-argument constructor, so only
     * argument-free setup happens here; one receiver object is created per instance.
     */
    public BackgroundListFragment(){
        purchasePending = false;
        purchaseReceiver = new PurchaseReceiver();
        selectedIndex = 0;
        category = 0;
    }

    /** The parent fragment gives us the slide panel,
     *  so that we can close it when panning through page **/
    public void setSlideTarget(RelativeLayout panel, Animation animation) {
        slidePanel = panel;
        slideAnimation = animation;
    }

    /** Closes the side panel if visible, makes way for panning **/
    class HideOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (slidePanel != null) {
                if (slidePanel.getVisibility() == View.VISIBLE) {
                    // The panel animates out and is then hidden.
                    slidePanel.startAnimation(slideAnimation);
                    slidePanel.setVisibility(View.GONE);
                }
            }
            // Returning false leaves the touch unconsumed, so the grid still scrolls and handles
            // clicks.
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_my_backgund, container, false);
        prefs= PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Registered on the activity for the "BillingUpdate" action; the matching unregister is in
        // onDestroy.
        getActivity().registerReceiver(purchaseReceiver, new IntentFilter("BillingUpdate"));
        typeface = DrawableHelper.getBodyTypeface(getActivity());
        // Values outside 0 to 11 match no case and leave items null.
        category = getArguments().getInt("position");
        switch (category) {
            case 0:
                items = DrawableHelper.backgroundCat1;
                break;
            case 1:
                items = DrawableHelper.backgroundCat2;
                break;
            case 2:
                items = DrawableHelper.backgroundCat3;
                break;
            case 3:
                items = DrawableHelper.backgroundCat4;
                break;

            case 4:
                items = DrawableHelper.backgroundCat5;
                break;
            case 5:
                items = DrawableHelper.backgroundCat6;
                break;
            case 6:
                items = DrawableHelper.backgroundCat7;
                break;
            case 7:
                items = DrawableHelper.backgroundCat8;
                break;
            case 8:
                items = DrawableHelper.backgroundCat9;
                break;
            case 9:
                items = DrawableHelper.backgroundCat10;
                break;
            case 10:
                items = DrawableHelper.backgroundCat11;
                break;
            case 11:
                items = DrawableHelper.textures;
                break;
        }
        // The hosting activity must implement ImageSelectionListener or this cast throws
        // ClassCastException.
        host = (ImageSelectionListener) getActivity();
        gridView = (GridView) rootview.findViewById(R.id.gridview);
        gridView.setAdapter(new PickerThumbnailAdapter(getActivity(), items, prefs));
        gridView.setOnItemClickListener(new GridItemClickListener());
        gridView.setOnTouchListener(new HideOnTouchListener());
        return rootview;
    }
    class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Category 11 is the texture page; the item name at the tapped position is sent with
            // the matching kind and empty or null values for the other arguments.
            if(category != 11) {
                host.onImageSelected(items[position], "Background", "", null, null, "", 0, "");
            } else {
                host.onImageSelected(items[position], "Texture", "", null, null, "", 0, "");
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If the receiver is not registered, unregisterReceiver throws
            // IllegalArgumentException; that and any other exception is printed and ignored.
            getActivity().unregisterReceiver(purchaseReceiver);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Drops the grid reference; the receiver checks gridView for null before using it.
        gridView = null;
        System.gc();
        Runtime.getRuntime().gc();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Same cleanup as BackgroundFragment.onDestroyView: clearCache runs on a new thread
            // and clearMemory here, with errors printed and ignored.
            new Thread(new ListCacheTrimmer()).start();
            ImageCache.get(getActivity()).clearMemory();
        }catch (OutOfMemoryError ex) {ex.printStackTrace();}
        catch (Exception ex) {ex.printStackTrace();}
        System.gc();
        Runtime.getRuntime().gc();
    }
    class ListCacheTrimmer implements Runnable {
        @Override
        public void run() {
            try {
                // Sleeps 100 ms after clearing; an interrupt is printed and ends the thread.
                ImageCache.get(getActivity()).clearCache();
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
