/*
 * Lets the user choose a backdrop from four pager tabs (backgrounds, image, gradient, color), then
 * a crop ratio, and returns that choice to the calling activity as result extras. The pages report
 * picks through onImageSelected. A gradient pick returns at once. Background, texture and color
 * picks decode a bitmap and fill a panel of five previews cropped to 1:1, 16:9, 9:16, 4:3 and 3:4,
 * and tapping a preview returns its ratio. Gallery and camera images arrive in onActivityResult,
 * are scaled to the screen, kept in the static sharedBitmap and sent to CropActivityTwo, whose
 * result closes this activity. When reopened with loadUserFrame, the earlier choice is read from
 * the intent into fields that getItem copies into the matching page's arguments.
 */
package com.altaria.textonphoto.main;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.fragment.BackgroundFragment;
import com.altaria.textonphoto.fragment.ColorFragment;
import com.altaria.textonphoto.fragment.GradientFragment;
import com.altaria.textonphoto.fragment.ImageSourceFragment;
import com.altaria.textonphoto.utility.DepthPageTransformer;
import com.altaria.textonphoto.utility.FixedSpeedScroller;
import com.altaria.textonphoto.utility.ImageUtils;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.io.File;
import java.lang.reflect.Field;

public class SelectImageTwoActivity extends AppCompatActivity implements MaterialTabListener, View.OnClickListener, ImageSelectionListener {


    /**
     * Orientation of the latest gradient pick, returned under the key "orintation".
     */
    private GradientDrawable.Orientation orientation;


    MaterialTabHost tabHost;
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    private Typeface tabTypeface;
    private Typeface titleTypeface;
    private Animation showAnimation, hideAnimation;
    RelativeLayout imageContainer;
    ImageView previewSquare, previewWide, previewTall, previewFourThree, previewThreeFour;

    String backgroundName = "";
    /**
     * Gradient colors of the latest pick, returned by saveAndFinish; gradientColors instead holds
     * the colors restored from the launch intent for the gradient page.
     */
    int[] colorArray = null;

    /**
     * Static handoff slot: onActivityResult leaves the scaled gallery or camera image here before
     * CropActivityTwo starts, because the crop intent itself carries only the extra value=image.
     */
    public static Bitmap sharedBitmap;
    BackgroundFragment backgroundFragment = null;
    ColorFragment colorFragment = null;
    GradientFragment gradientFragment = null;
    ImageSourceFragment imageFragment = null;


    /**
     * Display size in pixels, used as the target size when loading and scaling picked images.
     */
    float screenWidth, screenHeight;

    String colorHex = "", selectedImageName;
    /**
     * Color restored from the launch intent for the color page; colorHex holds the latest pick
     * instead.
     */
    String hexColor = "";
    /**
     * Camera output location, temp.jpg at the external storage root; request 9062 reads the image
     * back from here.
     */
    File tempFile;

    SharedPreferences defaultPrefs;

    int[] gradientColors = null;
    int progressRadius = 0;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String profile;
    String ratio = "1:1";
    String gradientType = "";
    GradientDrawable.Orientation gradientOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_image);
        getSupportActionBar().hide();

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        tabTypeface = DrawableHelper.loadTabTypeface(this);
        titleTypeface = DrawableHelper.loadTitleTypeface(this);

        tabHost = (MaterialTabHost) this.findViewById(R.id.tabHost);
        viewPager = (ViewPager) this.findViewById(R.id.pager);

        // Tabs are added in the same order as the pager positions 0 to 3 in getItem and
        // getPageTitle, because onTabSelected uses a tab's position directly as the page index.
        MaterialTab backgroundTab = new MaterialTab(this, false);
        MaterialTab imageTab = new MaterialTab(this, false);
        MaterialTab gradientTab = new MaterialTab(this, false);
        MaterialTab colorTab = new MaterialTab(this, false);

        tabHost.addTab(backgroundTab.setText(ImageUtils.getTypefacedText(this, tabTypeface, R.string.txt_backgrounds)).setTabListener(this));
        tabHost.addTab(imageTab.setText(ImageUtils.getTypefacedText(this, tabTypeface, R.string.txt_image)).setTabListener(this));
        tabHost.addTab(gradientTab.setText(ImageUtils.getTypefacedText(this, tabTypeface, R.string.txt_Gradient)).setTabListener(this));
        tabHost.addTab(colorTab.setText(ImageUtils.getTypefacedText(this, tabTypeface, R.string.txt_color)).setTabListener(this));

        setupViewPager();

        showAnimation = DrawableHelper.loadShowAnimation(this);
        hideAnimation = DrawableHelper.loadHideAnimation(this);

        imageContainer = (RelativeLayout) this.findViewById(R.id.image_container);

        previewSquare = (ImageView) this.findViewById(R.id.image1);
        previewWide = (ImageView) this.findViewById(R.id.image2);
        previewTall = (ImageView) this.findViewById(R.id.image3);
        previewFourThree = (ImageView) this.findViewById(R.id.image4);
        previewThreeFour = (ImageView) this.findViewById(R.id.image5);

        previewSquare.setOnClickListener(this);
        previewWide.setOnClickListener(this);
        previewTall.setOnClickListener(this);
        previewFourThree.setOnClickListener(this);
        previewThreeFour.setOnClickListener(this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

        TextView txt_appTitile = (TextView) this.findViewById(R.id.txt_appname);
        txt_appTitile.setTypeface(titleTypeface);
        findViewById(R.id.btn_bck).setOnClickListener(this);
        prefs = getSharedPreferences("MY_PREFS_NAME", SelectImageTwoActivity.this.MODE_PRIVATE);
        prefsEditor = getSharedPreferences("MY_PREFS_NAME", SelectImageTwoActivity.this.MODE_PRIVATE).edit();

        // Restores an earlier choice when editing an existing design. Ratio "cropImg" or profile
        // "no" keep the defaults. Otherwise the profile selects the field to fill and the tab to
        // open: Color opens 3, Temp_Path opens 1, Gradient opens 2 and anything else opens 0. Both
        // the ratio and profile extras must be present, since equals is called on them directly.
        if (getIntent().getBooleanExtra("loadUserFrame", false)) {

            Bundle bundle = getIntent().getExtras();
            if (!bundle.getString("ratio").equals("cropImg")) {
                if (!bundle.getString("profile").equals("no")) {
                    if (bundle.getString("profile").equals("Color")) {
                        hexColor = bundle.getString("hex");
                        if (viewPager != null) {
                            viewPager.setCurrentItem(3, true);
                        }
                    } else if (bundle.getString("profile").equals("Temp_Path")) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(1, true);
                        }
                    } else if (bundle.getString("profile").equals("Gradient")) {
                        gradientColors = bundle.getIntArray("colorArr");
                        gradientType = bundle.getString("typeGradient");
                        // The orientation was stored as a Serializable, so it is read back with
                        // get and a cast; the key uses the same "orintation" spelling that
                        // saveAndFinish writes.
                        gradientOrientation = (GradientDrawable.Orientation) bundle.get("orintation");
                        progressRadius = bundle.getInt("prog_radious");
                        if (viewPager != null) {
                            viewPager.setCurrentItem(2, true);
                        }
                    } else {
                        backgroundName = bundle.getString("backgroundName");
                        if (viewPager != null) {
                            viewPager.setCurrentItem(0, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Attaches the four-page adapter, keeps the tab strip following the pager, and adds the depth
     * transition and the fixed-speed scroller.
     */
    private void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getFragmentManager());
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        replaceViewPagerScroller();
    }

    // Swaps the pager's private scroller field for a custom scroller via reflection.
    private void replaceViewPagerScroller() {
        try {
            Field mScroller;
            // The field is looked up by its name "mScroller"; if that name changes in the support
            // library, the lookup throws and the default scroller stays in use.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // The new scroller is built with the pager's context and drives every later animated
            // page change, including those requested from the tabs and from onCreate.
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
        }
    }


    /**
     * Keeps the tab strip in step with swipes and closes the ratio preview panel as soon as a page
     * starts moving, since the previews show the last pick.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a swipe, position is the leftmost visible page, so moving from page 1 to 2
            // keeps tab 1 selected until the scroll settles on page 2.
            SelectImageTwoActivity.this.tabHost.setSelectedNavigationItem(position);
            if (imageContainer.getVisibility() == View.VISIBLE) {
                imageContainer.startAnimation(hideAnimation);
                imageContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Supplies the four pages; positions 0 to 3 must stay in the same order as the tabs added in
     * onCreate.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            CharSequence caption = "";
            if (position == 0)
                caption = ImageUtils.getTypefacedText(SelectImageTwoActivity.this, tabTypeface, R.string.txt_backgrounds);
            else if (position == 1)
                caption = ImageUtils.getTypefacedText(SelectImageTwoActivity.this, tabTypeface, R.string.txt_image);
            else if (position == 2)
                caption = ImageUtils.getTypefacedText(SelectImageTwoActivity.this, tabTypeface, R.string.txt_Gradient);
            else if (position == 3)
                caption = ImageUtils.getTypefacedText(SelectImageTwoActivity.this, tabTypeface, R.string.txt_color);
            return caption;
        }

        @Override
        public int getCount() {
            return 4;
        }

        /**
         * Builds a new fragment on each call and stores it in the matching field, so the field
         * always points at the newest instance. Arguments are copied from the activity's restore
         * fields as they are at call time. The null return is never reached, because the pager
         * only asks for positions below getCount, which is 4.
         */
        @Override
        public Fragment getItem(int i) {
            Bundle bundle;
            if (i == 0) {
                backgroundFragment = new BackgroundFragment();
                bundle = new Bundle();
                bundle.putString("backgrndName", backgroundName);
                backgroundFragment.setArguments(bundle);
                // The background page is given the preview panel and its hide animation.
                backgroundFragment.setSlideTarget(imageContainer, hideAnimation);
                return backgroundFragment;
            } else if (i == 1) {
                imageFragment = new ImageSourceFragment();
                return imageFragment;
            } else if (i == 2) {
                gradientFragment = new GradientFragment();
                bundle = new Bundle();
                bundle.putString("typeGradient", gradientType);
                bundle.putIntArray("colorArr", gradientColors);
                // Orientation is passed as a Serializable under "orintation", the same spelling
                // onCreate reads from the launch intent.
                bundle.putSerializable("orintation", gradientOrientation);
                bundle.putInt("prog_radious", progressRadius);
                gradientFragment.setArguments(bundle);
                return gradientFragment;
            } else if (i == 3) {
                colorFragment = new ColorFragment();
                bundle = new Bundle();
                bundle.putString("hexColor", hexColor);
                colorFragment.setArguments(bundle);
                return colorFragment;
            }
            return null;
        }

    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        if (viewPager != null) {
            // The tab position is used directly as the page index, with an animated scroll.
            viewPager.setCurrentItem(tab.getPosition(), true);
        }
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

    /**
     * Forwards every result to the background page first. On RESULT_OK it then routes by request
     * code. Request 9072 loads a picked image from its URI, and 9062 loads the camera image from
     * tempFile. Both scale the image into sharedBitmap and open CropActivityTwo with request 4.
     * Request 4 means cropping is done, so this activity returns and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // backgroundFragment is null until the pager has created page 0; the catches keep that
            // case, or any failure inside the fragment, from stopping the routing below.
            backgroundFragment.onActivityResult(requestCode, resultCode, data);
        } catch (NullPointerException NE) {
            NE.printStackTrace();
        } catch (RuntimeException RE) {
            RE.printStackTrace();
        } catch (Exception E) {
            E.printStackTrace();
        }

        if (resultCode != RESULT_OK) {
            return;
        }
        // Only 9062, whose image is in tempFile, and 4, which needs nothing from data, may arrive
        // without data. Any other request with null data shows a message dialog and stops.
        if (data == null && requestCode != 9062 && requestCode != 4) {
            AlertDialog alertDialog = new AlertDialog
                    .Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                    .setMessage(ImageUtils.getTypefacedText(this, Typeface.DEFAULT, R.string.picUpImg))
                    .setPositiveButton(ImageUtils.getTypefacedText(this, Typeface.DEFAULT, R.string.ok), new DialogCancelListener())
                    .create();

            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
            alertDialog.show();
            return;
        }

        if (requestCode == 9072) {
            try {
                // Loaded against the screen size and then passed to scaleBitmap with that size
                // truncated to whole pixels, for example 1080.0 becomes 1080.
                sharedBitmap = DrawableHelper.loadScaledBitmap(this, (data.getData()), screenWidth, screenHeight);
                int width = (int) screenWidth;
                int height = (int) screenHeight;
                sharedBitmap = ImageUtils.scaleBitmap(sharedBitmap, width, height);
                Intent cropIntent = new Intent(this, CropActivityTwo.class);
                cropIntent.putExtra("value", "image");
                startActivityForResult(cropIntent, 4);
            } catch (Exception E) {
                E.printStackTrace();
            }
        }

        // Camera result: the photo is read from tempFile rather than from data, which is why null
        // data is allowed for this code.
        if (requestCode == 9062) {
            try {
                sharedBitmap = DrawableHelper.loadScaledBitmap(this, Uri.fromFile(tempFile), screenWidth, screenHeight);
                int width = (int) screenWidth;
                int height = (int) screenHeight;
                sharedBitmap = ImageUtils.scaleBitmap(sharedBitmap, width, height);
                Intent cropIntent = new Intent(this, CropActivityTwo.class);
                cropIntent.putExtra("value", "image");
                startActivityForResult(cropIntent, 4);
            } catch (Exception E) {
                E.printStackTrace();
            }
        }

        // Crop finished: the caller receives profile "no" and no ratio, the same profile value
        // that onCreate treats as nothing to restore.
        if (requestCode == 4) {
            Bundle bundle = new Bundle();
            bundle.putString("profile", "no");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();

        }

    }


    /**
     * Back first closes an open preview panel, and leaves the activity only when the panel is
     * already hidden.
     */
    @Override
    public void onBackPressed() {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(hideAnimation);
            imageContainer.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Drops the references to views, typefaces, adapter and animations after the activity is
     * destroyed; these fields must not be used after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            tabHost = null;
            viewPager = null;
            tabTypeface = null;
            titleTypeface = null;
            pagerAdapter = null;
            showAnimation = null;
            hideAnimation = null;
            imageContainer = null;
            System.gc();
            Runtime.getRuntime().gc();
        } catch (OutOfMemoryError E) {
            E.printStackTrace();
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Handles the OK button of the missing-image dialog; it only dismisses the dialog, leaving the
     * activity open.
     */
    class DialogCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    }

    /**
     * Callback from the pages. It first stores the pick in the fields that saveAndFinish returns.
     * A gradient returns at once with the ratio passed in. Background, texture and color picks
     * open the preview panel and fill it. Any other profile opens the panel but returns before
     * filling it. profile must not be null, since equals is called on it.
     */
    @Override
    public void onImageSelected(String name, String profile, String colorHex, GradientDrawable.Orientation orientation, int[] colors, String type, int prog, String ratio) {
        this.selectedImageName = name;
        this.profile = profile;
        this.colorHex = colorHex;
        this.colorArray = colors;
        this.orientation = orientation;
        this.gradientType = type;
        this.progressRadius = prog;

        if (profile.equals("Gradient")) {
            saveAndFinish(ratio);
            return;
        }

        if (imageContainer.getVisibility() != View.VISIBLE) {
            imageContainer.startAnimation(showAnimation);
            imageContainer.setVisibility(View.VISIBLE);
        }

        // The pick's name is looked up as a drawable in this package; color picks ignore the
        // resulting id.
        int resID = getResources().getIdentifier(name, "drawable", getPackageName());
        Bitmap bitmap = null;

        if (profile.equals("Background")) {
            // Only inSampleSize takes effect, because inJustDecodeBounds is reset to false before
            // decoding. The decoder rounds 5 down to 4, so a 2000x2000 drawable decodes at about
            // 500x500 before density scaling.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 5;
            options.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), resID, options);
                showPreviews(bitmap);
            } catch (OutOfMemoryError O) {
                O.printStackTrace();
            }
        } else {
            if (profile.equals("Texture")) {
                bitmap = BitmapFactory.decodeResource(getResources(), resID);
            } else if (profile.equals("Color")) {
                // A color pick becomes a 300x300 solid bitmap. colorHex is expected without the
                // leading '#', and Color.parseColor throws IllegalArgumentException on text it
                // cannot parse.
                bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.parseColor("#" + colorHex));
            } else {
                return;
            }

            showPreviews(bitmap);
        }

    }

    /**
     * Gives each of the five previews its own centre crop of the one bitmap, in the order square,
     * 16:9, 9:16, 4:3, 3:4. A null bitmap leaves all previews as they were.
     */
    private void showPreviews(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        for (int page = 0; page < 5; page++) {
            if (page == 0) {
                previewSquare.setImageBitmap(cropToRatio(bitmap, 1, 1));
            } else if (page == 1) {
                previewWide.setImageBitmap(cropToRatio(bitmap, 16, 9));
            } else if (page == 2) {
                previewTall.setImageBitmap(cropToRatio(bitmap, 9, 16));
            } else if (page == 3) {
                previewFourThree.setImageBitmap(cropToRatio(bitmap, 4, 3));
            } else if (page == 4) {
                previewThreeFour.setImageBitmap(cropToRatio(bitmap, 3, 4));
            }
        }
    }

    /**
     * Returns the stored pick to the caller and closes. The same color goes under both "color" and
     * "hex", and the keys "orintation" and "prog_radious" keep the spelling that onCreate reads
     * back when editing.
     */
    private void saveAndFinish(String ratio) {
        Bundle bundle = new Bundle();
        bundle.putString("ratio", ratio);
        bundle.putString("backgroundName", selectedImageName);
        bundle.putString("profile", profile);
        bundle.putString("color", colorHex);
        bundle.putString("hex", colorHex);
        bundle.putString("typeGradient", gradientType);
        bundle.putIntArray("colorArr", colorArray);
        bundle.putSerializable("orintation", orientation);
        bundle.putInt("prog_radious", progressRadius);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The back button goes through onBackPressed, so an open preview panel is closed rather
        // than the activity.
        if (v.getId() == R.id.btn_bck) {
            onBackPressed();
            return;
        }
        String ratio = null;

        // Each preview maps to its ratio string, for example image2 gives "16:9". Any other view
        // id returns without a result.
        switch (v.getId()) {
            case R.id.image1:
                ratio = "1:1";
                break;
            case R.id.image2:
                ratio = "16:9";
                break;
            case R.id.image3:
                ratio = "9:16";
                break;
            case R.id.image4:
                ratio = "4:3";
                break;
            case R.id.image5:
                ratio = "3:4";
                break;
            default:
                return;
        }
        saveAndFinish(ratio);
    }

    /**
     * Centre-crops the bitmap to widthRatio:heightRatio. Example: 1000x500 at 1:1 gives newWidth
     * 500 and newHeight 1000, so a 500x500 crop starting at x=250.
     */
    public Bitmap cropToRatio(Bitmap bitmap, int widthRatio, int heightRatio) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float newHeight = scaledHeight(widthRatio, heightRatio, width, height);
        float newWidth = scaledWidth(widthRatio, heightRatio, width, height);
        Bitmap bitcrop = null;

        // This branch and the next exclude each other: newWidth < width means the bitmap is wider
        // than the ratio, and newHeight < height means it is taller.
        if (newWidth <= width && newWidth < width) {
            bitcrop = Bitmap.createBitmap(bitmap, (int) ((width - newWidth) / 2.0F), 0, (int) newWidth, (int) height);
        }
        // Too tall: for example, 500x1000 at 16:9 gives newHeight 281.25 and newWidth about
        // 1777.8, so only this branch runs and cuts a 500x281 strip from y = 359.
        if (newHeight <= height && newHeight < height) {
            bitcrop = Bitmap.createBitmap(bitmap, 0, (int) ((height - newHeight) / 2.0F), (int) width, (int) newHeight);
        }

        // An exact fit returns the input bitmap itself, not a copy.
        if (newWidth == width && newHeight == height) {
            bitcrop = bitmap;
        }
        return bitcrop;
    }

    /**
     * Width needed to reach the ratio at full height, wRatio * height / hRatio; for example,
     * height 500 at 16:9 gives 888.9.
     */
    private float scaledWidth(int wRatio, int hRatio, float width, float height) {
        float lRatio = wRatio;
        float bRatio = hRatio;
        return lRatio * height / bRatio;
    }

    /**
     * Height needed to reach the ratio at full width, hRatio * width / wRatio; for example, width
     * 1000 at 4:3 gives 750.
     */
    private float scaledHeight(int wRatio, int hRatio, float width, float height) {
        float lRatio = wRatio;
        float bRatio = hRatio;
        return bRatio * width / lRatio;
    }
}
