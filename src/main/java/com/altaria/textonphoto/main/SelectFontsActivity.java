/*
 * Shows a preview background sized to the screen and a tabbed pager of pages built from the same
 * background settings. onCreate measures the preview area, then, if the intent asks for it, either
 * builds a background from intent extras (loadBackground creates the bitmap, showBackground crops
 * it with cropToRatio and resizes it) or takes the bitmap left by CropActivityTwo. setupTabs then
 * hands the collected fields to BackgroundPagerAdapter. Tabs and pages follow each other in both
 * directions through onTabSelected and PageChangeListener. onDestroy drops view references and
 * recycles the static bitmaps of two other activities.
 */
package com.altaria.textonphoto.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.adapter.BackgroundPagerAdapter;
import com.altaria.textonphoto.utility.ImageUtils;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

public class SelectFontsActivity extends Activity implements View.OnClickListener, MaterialTabListener {

    /**
     * Static, so it outlives this instance. It is set by showBackground and by the crop path in
     * onCreate, and onDestroy does not recycle it.
     */
    public static Bitmap previewBitmap;
    BackgroundPagerAdapter pagerAdapter;
    String ratio;
    String backgroundName;
    String profile;
    String colorHex;
    ViewPager viewPager;
    MaterialTabHost tabHost;
    ImageView imageBackground;
    GradientDrawable.Orientation orientation;
    int[] colors;
    /**
     * With screenHeight, the preview area: full display width, and display height less 105dp. Both
     * are set in onCreate before any bitmap is built and are the target size for every resize and
     * gradient render.
     */
    float screenWidth;
    float screenHeight;
    String gradientType;
    /**
     * Percentage of the preview's short side used as the radial gradient radius; it is read only
     * when gradientType is not "LINEAR".
     */
    int radiusProgress;
    SharedPreferences preferences;
    private Typeface fontTypeface, appNameTypeface;

    public SelectFontsActivity() {
        colors = null;
    }

    // Height that matches the given ratio for the given width.
    private float scaledHeight(int ratioWidth, int ratioHeight, float width, float height) {
        // Example: ratio 16:9 and width 1920 give 9 * 1920 / 16 = 1080.
        return ratioHeight * width / ratioWidth;
    }

    private void setupTabs() {
        this.tabHost = (MaterialTabHost)this.findViewById(R.id.tabHost);
        this.viewPager = (ViewPager)this.findViewById(R.id.pager);
        // The adapter receives the fields as they stand now, so this must run after onCreate has
        // filled them; when loadUserFrame is false they are all still null or 0.
        this.pagerAdapter = new BackgroundPagerAdapter(this, this.getFragmentManager(), this.ratio, this.backgroundName, this.profile, this.colorHex, this.gradientType, this.colors, this.orientation, radiusProgress);

        pagerAdapter.notifyDataSetChanged();
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setOnPageChangeListener(new PageChangeListener());
        int index;
        // One tab per adapter page, titled by getPageTitle, with this activity as listener so that
        // a tap on a tab moves the pager.
        for(index = 0; index < pagerAdapter.getCount(); ++index) {
            this.tabHost.addTab(this.tabHost.newTab().setText(pagerAdapter.getPageTitle(index)).setTabListener(this));
        }
    }

    private void showBackground(String ratioName, Bitmap bitmap) {
        // An empty ratio name keeps the bitmap uncropped, a known name crops it around its center,
        // and any other non-empty name replaces it with null before the resize.
        if(!ratioName.equals("")) {
            if(ratioName.equals("1:1")) {
                bitmap = this.cropToRatio(bitmap, 1, 1);
            }
            else if(ratioName.equals("16:9")) {
                bitmap = this.cropToRatio(bitmap, 16, 9);
            }
            else if(ratioName.equals("9:16")) {
                bitmap = this.cropToRatio(bitmap, 9, 16);
            }
            else if(ratioName.equals("4:3")) {
                bitmap = this.cropToRatio(bitmap, 4, 3);
            }
            else if(ratioName.equals("3:4")) {
                bitmap = this.cropToRatio(bitmap, 3, 4);
            }
            else {
                bitmap = null;
            }
        }

        // The result is kept in the static previewBitmap as well as displayed.
        previewBitmap = ImageUtils.resizeBitmap(bitmap, (int) (this.screenWidth), (int) (this.screenHeight));
        this.imageBackground.setImageBitmap(previewBitmap);
    }

    // Crops the bitmap around its center to the given aspect ratio.
    public Bitmap cropToRatio(Bitmap source, int ratioWidth, int ratioHeight) {
        float width = source.getWidth();
        float height = source.getHeight();
        // targetHeight is the height that fits the full width and targetWidth the width that fits
        // the full height; a source cannot be both wider and taller than the ratio, so at most one
        // crop below applies.
        float targetHeight = this.scaledHeight(ratioWidth, ratioHeight, width, height);
        float targetWidth = this.scaledWidth(ratioWidth, ratioHeight, width, height);
        Bitmap cropped = null;
        // The source is wider than the ratio, so the sides are trimmed. Example: 9:16 on 300x300
        // gives targetWidth 168.75, x offset (300 - 168.75) / 2 = 65 after truncation, and a
        // 168x300 result.
        if(targetWidth <= width && targetWidth < width) {
            cropped = Bitmap.createBitmap(source, ((int) ((width - targetWidth) / 2f)), 0, ((int) targetWidth), ((int) height));
        }

        // The source is taller than the ratio, so top and bottom are trimmed. Example: 16:9 on
        // 300x300 gives targetHeight 168.75, y offset 65, and a 300x168 result.
        if(targetHeight <= height) {
            if(targetHeight < height) {
                cropped = Bitmap.createBitmap(source, 0, ((int) ((height - targetHeight) / 2f)), ((int) width), ((int) targetHeight));
            }
        }

        // An exact match is returned as the same object rather than a cropped copy.
        if(targetWidth == width && targetHeight == height) {
            return source;
        }

        return cropped;
    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        if(this.viewPager != null) {
            // The true argument makes the pager animate to the page.
            this.viewPager.setCurrentItem(tab.getPosition(), true);
        }
    }

    private void loadBackground(String ratioName, String name, String type, String hex) {
        // getIdentifier returns 0 when no drawable has that name; only the Background and Texture
        // branches use the id.
        int resourceId = this.getResources().getIdentifier(name, "drawable", this.getPackageName());
        // A type of "no" leaves the image view as it is.
        if(!type.equals("no")) {
            Bitmap bitmap = null;
            if(type.equals("Background")) {
                // Two-pass decode: this first pass reads only the image size, so no pixels are
                // allocated.
                BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                boundsOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(this.getResources(), resourceId, boundsOptions);
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                int outWidth = boundsOptions.outWidth;
                int outHeight = boundsOptions.outHeight;
                float minSide = this.screenWidth < this.screenHeight ? this.screenWidth : this.screenHeight;
                // The sample size is chosen against the shorter side of the preview area.
                decodeOptions.inSampleSize = ImageUtils.calculateInSampleSize(outWidth, outHeight, ((int) minSide));
                boundsOptions.inJustDecodeBounds = false;
                // decodeOptions is a fresh instance whose inJustDecodeBounds defaults to false, so
                // this pass decodes the pixels at the chosen sample size.
                bitmap = BitmapFactory.decodeResource(this.getResources(), resourceId, decodeOptions);
            }
            else if(type.equals("Texture")) {
                bitmap = ImageUtils.loadTextureBitmap(this, resourceId, ((int) (this.screenWidth)), ((int) (this.screenHeight)));
            }
            else if(type.equals("Color")) {
                // A fixed 500x650 canvas filled with one colour, later cropped and resized by
                // showBackground; Color.parseColor throws IllegalArgumentException if hex is not a
                // valid colour.
                bitmap = Bitmap.createBitmap(500, 650, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.parseColor("#" + hex));
            }
            else if(type.equals("Gradient")) {
                // orientation and colors come from the intent extras read in onCreate.
                GradientDrawable drawable = new GradientDrawable(this.orientation, this.colors);
                drawable.mutate();
                if(this.gradientType.equals("LINEAR")) {
                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                }
                else {
                    Bitmap ratioBitmap = null;
                    // The blank 300x300 bitmap only supplies the ratio's shape for sizing; its
                    // pixels are never drawn.
                    Bitmap blankBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                    if(ratioName.equals("1:1")) {
                        ratioBitmap = this.cropToRatio(blankBitmap, 1, 1);
                    }
                    else if(ratioName.equals("16:9")) {
                        ratioBitmap = this.cropToRatio(blankBitmap, 16, 9);
                    }
                    else if(ratioName.equals("9:16")) {
                        ratioBitmap = this.cropToRatio(blankBitmap, 9, 16);
                    }
                    else if(ratioName.equals("4:3")) {
                        ratioBitmap = this.cropToRatio(blankBitmap, 4, 3);
                    }
                    else if(ratioName.equals("3:4")) {
                        ratioBitmap = this.cropToRatio(blankBitmap, 3, 4);
                    }
                    else {
                        // No ratio (or an unknown one): the square keeps the screen's short side.
                        ratioBitmap = blankBitmap;
                    }

                    Bitmap scaledBitmap = ImageUtils.resizeBitmap(ratioBitmap, ((int) (this.screenWidth)), ((int) (this.screenHeight)));
                    drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                    // The nested conditional reduces to the smaller of the scaled bitmap's width
                    // and height.
                    int shortSide = scaledBitmap.getWidth() > scaledBitmap.getHeight() ? scaledBitmap.getHeight() : scaledBitmap.getWidth() > scaledBitmap.getHeight() ? scaledBitmap.getHeight() : scaledBitmap.getWidth();
                    // Integer arithmetic before the cast: a short side of 1080 at 45 gives 486,
                    // and 1079 at 33 gives 356 rather than 356.07.
                    drawable.setGradientRadius(((float) (shortSide * this.radiusProgress / 100)));
                }

                // The gradient is rendered at full preview size; showBackground then crops it to
                // the ratio.
                bitmap = DrawableHelper.drawableToBitmap(drawable, ((int) (this.screenWidth)), ((int) (this.screenHeight)));
            }
            else {
                // An unrecognised type returns without showing anything.
                return;
            }

            this.showBackground(ratioName, bitmap);
            return;
        }

    }

    // Width that matches the given ratio for the given height.
    private float scaledWidth(int ratioWidth, int ratioHeight, float width, float height) {
        return ratioWidth * height / ratioHeight;
    }

    @Override
    public void onTabReselected(MaterialTab tab) {
    }

    @Override
    public void onTabUnselected(MaterialTab tab) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_bck) {
            // onBackPressed only defers to the superclass.
            this.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_fonts);
        fontTypeface = DrawableHelper.getFontTypeface(this);
        appNameTypeface = DrawableHelper.getAppNameTypeface(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        TextView txtAppName = (TextView) findViewById(R.id.txt_appname);
        txtAppName.setTypeface(appNameTypeface);
        findViewById(R.id.btn_bck).setOnClickListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        // 105dp of the display height is kept out of the preview area.
        this.screenHeight = ((float) metrics.heightPixels) - ImageUtils.dpToPx(this, 105);
        this.imageBackground = (ImageView)this.findViewById(R.id.image_background);

        // When this extra is false, neither branch runs and the image view stays empty.
        if(this.getIntent().getBooleanExtra("loadUserFrame", false)) {
            Bundle extras = this.getIntent().getExtras();
            // The ratio value "cropImg" marks an image coming from the crop screen; any other
            // value is a ratio name for loadBackground.
            if(!extras.getString("ratio").equals("cropImg")) {
                this.ratio = extras.getString("ratio");
                this.backgroundName = extras.getString("backgroundName");
                this.profile = extras.getString("profile");
                this.colorHex = extras.getString("hex");
                this.gradientType = extras.getString("typeGradient");
                this.colors = extras.getIntArray("colorArr");
                // The extra is fetched untyped and cast, so it must hold a
                // GradientDrawable.Orientation or the cast throws ClassCastException.
                this.orientation = ((GradientDrawable.Orientation) extras.get("orintation"));
                this.radiusProgress = extras.getInt("prog_radious");
                this.loadBackground(this.ratio, this.backgroundName, this.profile, this.colorHex);
            }
            else if(extras.getString("ratio").equals("cropImg")) {
                this.ratio = "cropImg";
                this.backgroundName = "0";
                this.profile = "Temp_Path";
                this.colorHex = "";
                // In the crop path the bitmap comes from CropActivityTwo's static field, and no
                // gradient or colour extras are read. Their fields keep their defaults when handed
                // to the pager adapter.
                previewBitmap = ImageUtils.resizeBitmap(CropActivityTwo.croppedBitmap, ((int) (this.screenWidth)), ((int) (this.screenHeight)));
                this.imageBackground.setImageBitmap(previewBitmap);
            }
        }

        // This runs after both branches, so the adapter sees whichever fields were set.
        this.setupTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            tabHost = null;
            // Any exception in this cleanup, including a NullPointerException if viewPager is
            // already null, is caught below and only printed.
            viewPager.removeAllViews();
            viewPager = null;
            pagerAdapter = null;
            fontTypeface = null;
            appNameTypeface = null;
            // These static bitmaps belong to other activities; each is recycled and its field set
            // to null, so later readers find null rather than a recycled bitmap.
            if (SelectImageTwoActivity.sharedBitmap != null) {
                SelectImageTwoActivity.sharedBitmap.recycle();
                SelectImageTwoActivity.sharedBitmap = null;
            }

            if (CropActivityTwo.croppedBitmap != null) {
                CropActivityTwo.croppedBitmap.recycle();
                CropActivityTwo.croppedBitmap = null;
            }

            // Both calls only request a collection; the runtime may ignore them.
            System.gc();
            Runtime.getRuntime().gc();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // A swipe on the pager moves the selected tab to match, the reverse of onTabSelected.
            tabHost.setSelectedNavigationItem(position);
        }
    }
}
