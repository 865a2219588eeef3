/*
 * Lets the user build a two-colour gradient background and previews it in five aspect ratios
 * before handing the settings to the host activity. Button, radio and seek-bar events change
 * shared fields (colours, orientation, type, radius percent, selected ratio) and then call
 * refreshPreview, which renders at 160 by 160 pixels. Linear gradients are drawn once and cropped
 * to each ratio; radial ones are redrawn at each cropped size, so the radius follows that size.
 * The selected ratio's image also fills the large result view and gets an accent border in its
 * thumbnail. Tapping done sends the current settings through ImageSelectionListener.
 */
package com.altaria.textonphoto.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.main.DrawableHelper;
import com.altaria.textonphoto.main.ImageSelectionListener;
import com.altaria.textonphoto.utility.ImageUtils;

public class GradientFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    /**
     * Start colour at index 0 and end colour at index 1; the previews and the done callback read
     * only these two entries, and the flip button swaps them.
     */
    int[] gradientColors = {Color.parseColor("#ffb400"), Color.parseColor("#f50c0c")};
    SharedPreferences preferences;
    Typeface typeface;
    /**
     * Holds the four orientation buttons in the same order as the ids img_1, img_3, img_5 and
     * img_6, so setSelectedOrientationView can highlight one by id and reset the rest.
     */
    ImageView[] orientationViews = new ImageView[4];
    RadioButton linearRadio;
    RadioButton radialRadio;
    private BroadcastReceiver purchaseReceiver = new PurchaseReceiver();
    /**
     * Radial radius as a percent of the preview's shorter side; onProgressChanged keeps it at
     * least 2.
     */
    private int radiusPercent = 50;
    ImageView resultView, startColorView, endColorView, ratio1x1View, ratio16x9View, ratio9x16View,
            ratio4x3View, ratio3x4View;
    /**
     * Selected aspect ratio; it must equal one of the labels "1:1", "16:9", "9:16", "4:3" or "3:4"
     * compared in the preview methods for any image to reach the result view.
     */
    String ratioName = "1:1";
    GradientDrawable.Orientation orientation;
    LinearLayout linearOptions, radialOptions;
    SeekBar radiusSeekBar;
    /**
     * Either "LINEAR" or "RADIAL"; refreshPreview treats any value other than "LINEAR" as radial.
     */
    String gradientType = "LINEAR";
    ImageSelectionListener editor;
    boolean subsPurchaseFlag = false;

    // Height that keeps the given aspect ratio for the current width.
    private float scaleHeight(int ratioWidth, int ratioHeight, float oldWidth, float oldHeight) {

        // For 16:9 at width 160 this gives 9 * 160 / 16 = 90.
        return ratioHeight * oldWidth / ratioWidth;
    }

    // Width that keeps the given aspect ratio for the current height.
    private float scaleWidth(int ratioWidth, int ratioHeight, float oldWidth, float oldHeight) {

        // For 9:16 at height 160 this gives 9 * 160 / 16 = 90.
        return ratioWidth * oldHeight / ratioHeight;
    }

    // Crops the bitmap around its center to the given aspect ratio.
    public Bitmap cropToRatio(Bitmap originalBitmap, int ratioWidth, int ratioHeight) {
        float oldWidth = originalBitmap.getWidth();
        float oldHeight = originalBitmap.getHeight();
        Bitmap resultBitmap = null;
        float scaleHeight = scaleHeight(ratioWidth, ratioHeight, oldWidth, oldHeight);
        float scaleWidth = scaleWidth(ratioWidth, ratioHeight, oldWidth, oldHeight);
        // A ratio narrower than the bitmap gives a width below the old one: for a 160x160 source
        // and 3:4, scaleWidth is 120, so a 120x160 strip starting at x = 20 is taken.
        if (scaleWidth < oldWidth) {
            resultBitmap = Bitmap.createBitmap(originalBitmap, (int) ((oldWidth - scaleWidth) / 2), 0, (int) scaleWidth, (int) oldHeight);
        }
        // A ratio wider than the bitmap gives a height below the old one: for 160x160 and 4:3,
        // scaleHeight is 120, so a 160x120 strip starting at y = 20 is taken.
        if (scaleHeight < oldHeight) {
            resultBitmap = Bitmap.createBitmap(originalBitmap, 0, (int) ((oldHeight - scaleHeight) / 2), (int) oldWidth, (int) scaleHeight);
        }
        // A ratio matching the source's shape, such as 1:1 on the square preview, returns the same
        // bitmap object rather than a new one.
        if (scaleWidth == oldWidth && scaleHeight == oldHeight) {
            resultBitmap = originalBitmap;
        }
        return resultBitmap;
    }

    /**
     * Highlights the orientation button whose id equals btnId and shows every other one as
     * unselected; an id not in orientationViews leaves all four unselected.
     */
    public void setSelectedOrientationView(int btnId) {
        for (int i = 0; i < orientationViews.length; i++) {
            if (orientationViews[i].getId() == btnId) {
                orientationViews[i].setBackgroundResource(R.drawable.ic_orientation_selected);
            } else {
                orientationViews[i].setBackgroundResource(R.drawable.ic_orientation);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires the controls to this fragment as listener, restores any saved gradient settings
        // from the arguments, then syncs the seek bar, radio buttons and option panels to those
        // fields.
        View rootView = inflater.inflate(R.layout.fragment_gradient, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        resultView = (ImageView) rootView.findViewById(R.id.img_result);
        startColorView = (ImageView) rootView.findViewById(R.id.img_start);
        endColorView = (ImageView) rootView.findViewById(R.id.img_end);
        // The host activity must implement ImageSelectionListener, or this cast throws
        // ClassCastException.
        editor = (ImageSelectionListener) getActivity();
        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        startColorView.setOnClickListener(this);
        endColorView.setOnClickListener(this);

        linearOptions = (LinearLayout) rootView.findViewById(R.id.lay_orintation);
        radialOptions = (LinearLayout) rootView.findViewById(R.id.lay_radius);
        radiusSeekBar = (SeekBar) rootView.findViewById(R.id.seek_radial);
        radiusSeekBar.setOnSeekBarChangeListener(this);

        /********* Orientation Options **************/
        ImageButton btn1 = (ImageButton) rootView.findViewById(R.id.img_1);
        ImageButton btn2 = (ImageButton) rootView.findViewById(R.id.img_3);
        ImageButton btn3 = (ImageButton) rootView.findViewById(R.id.img_5);
        ImageButton btn4 = (ImageButton) rootView.findViewById(R.id.img_6);
        ImageButton btn5 = (ImageButton) rootView.findViewById(R.id.img_flip);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        ratio1x1View = (ImageView) rootView.findViewById(R.id.image1);
        ratio16x9View = (ImageView) rootView.findViewById(R.id.image2);
        ratio9x16View = (ImageView) rootView.findViewById(R.id.image3);
        ratio4x3View = (ImageView) rootView.findViewById(R.id.image4);
        ratio3x4View = (ImageView) rootView.findViewById(R.id.image5);
        ratio1x1View.setOnClickListener(this);
        ratio16x9View.setOnClickListener(this);
        ratio9x16View.setOnClickListener(this);
        ratio4x3View.setOnClickListener(this);
        ratio3x4View.setOnClickListener(this);
        RelativeLayout finallyNext = (RelativeLayout) rootView.findViewById(R.id.done_Go);
        finallyNext.setOnClickListener(this);

        radialRadio = (RadioButton) rootView.findViewById(R.id.radio_radial);
        linearRadio = (RadioButton) rootView.findViewById(R.id.radio_linear);
        linearRadio.setOnClickListener(this);
        radialRadio.setOnClickListener(this);
        // Same buttons as btn1 to btn4, kept in this order for the highlight loop.
        orientationViews[0] = (ImageView) rootView.findViewById(R.id.img_1);
        orientationViews[1] = (ImageView) rootView.findViewById(R.id.img_3);
        orientationViews[2] = (ImageView) rootView.findViewById(R.id.img_5);
        orientationViews[3] = (ImageView) rootView.findViewById(R.id.img_6);

        // Posted so it runs after layout, when the result view's height is known.
        resultView.post(new PreviewResizer());
        if (getArguments() != null) {
            // When arguments are present they must contain "typeGradient"; an empty value means a
            // fresh gradient with the default colours, anything else restores type, colours,
            // orientation and radius from the other keys.
            if (getArguments().getString("typeGradient").equals("")) {
                startColorView.setBackgroundColor(gradientColors[0]);
                endColorView.setBackgroundColor(gradientColors[1]);
                refreshPreview();
            } else {
                gradientType = getArguments().getString("typeGradient");
                gradientColors = getArguments().getIntArray("colorArr");
                orientation = (GradientDrawable.Orientation) getArguments().get("orintation");
                radiusPercent = getArguments().getInt("prog_radious");
                if (gradientColors != null) {
                    startColorView.setBackgroundColor(gradientColors[0]);
                    endColorView.setBackgroundColor(gradientColors[1]);
                    refreshPreview();
                }
                highlightOrientation(orientation);
            }
        }
        // The listener is already attached, so if this moves the bar onProgressChanged runs and
        // refreshes the preview; max is set afterwards, and a SeekBar's default maximum is already
        // 100.
        radiusSeekBar.setProgress(radiusPercent);
        radiusSeekBar.setMax(100);
        // Shows only the orientation row for linear gradients and only the radius row otherwise.
        if (gradientType.equals("LINEAR")) {
            linearRadio.setChecked(true);
            radialRadio.setChecked(false);
            linearOptions.setVisibility(View.VISIBLE);
            radialOptions.setVisibility(View.GONE);
        } else {
            linearRadio.setChecked(false);
            radialRadio.setChecked(true);
            linearOptions.setVisibility(View.GONE);
            radialOptions.setVisibility(View.VISIBLE);
        }

        typeface = DrawableHelper.getLabelTypeface(getActivity());
        ((TextView) rootView.findViewById(R.id.txt_StartColor)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.txt_EndColor)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.txt_SelectOrnt)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.txt_Radius)).setTypeface(typeface);
        typeface = DrawableHelper.getLabelTypeface(getActivity());
        return rootView;
    }

    /**
     * Rebuilds all five ratio thumbnails and the large result from the current colours,
     * orientation, type and radius; each control handler calls it after changing a field.
     */
    private void refreshPreview() {
        GradientDrawable gd;
        gd = new GradientDrawable(orientation, new int[]{gradientColors[0], gradientColors[1]});
        gd.mutate();
        if (gradientType.equals("LINEAR")) {
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // Linear: the gradient is drawn once into a 160x160 bitmap and showRatioPreviews crops
            // that image.
            showRatioPreviews(DrawableHelper.drawableToBitmap(gd, 160, 160));
        } else {
            // Radial: this blank bitmap only supplies the crop sizes; the gradient itself is
            // redrawn at each size so its radius is computed from that preview's own dimensions.
            Bitmap defaultBitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
            renderRatioPreviews(gd, defaultBitmap);
        }
    }

    /**
     * Stores a picked colour at index 0 for "start" or index 1 for any other code, updates the
     * matching swatch and redraws.
     */
    private void setColorStop(int color, String colorCode) {
        if (colorCode.equals("start")) {
            gradientColors[0] = color;
            startColorView.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(color)));
        } else {
            gradientColors[1] = color;
            endColorView.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(color)));
        }
        refreshPreview();
    }

    /**
     * Crops the one linear image to each of the five ratios in a fixed order; the crop matching
     * ratioName also goes to the result view and gets a 3 dp border in its thumbnail. A null
     * source leaves every view unchanged.
     */
    private void showRatioPreviews(Bitmap source) {
        Bitmap helperBitmap = null;
        if (source != null) {
            for (int ratio = 0; ratio < 5; ratio++) {
                if (ratio == 0) {
                    helperBitmap = cropToRatio(source, 1, 1);
                    if (ratioName.equals("1:1")) {
                        resultView.setImageBitmap(helperBitmap);
                        ratio1x1View.setImageBitmap(addBorder(helperBitmap, 3));
                    } else {
                        ratio1x1View.setImageBitmap(helperBitmap);
                    }
                } else if (ratio == 1) {
                    helperBitmap = cropToRatio(source, 16, 9);
                    if (ratioName.equals("16:9")) {
                        resultView.setImageBitmap(helperBitmap);
                        ratio16x9View.setImageBitmap(addBorder(helperBitmap, 3));
                    } else {
                        ratio16x9View.setImageBitmap(helperBitmap);
                    }
                } else if (ratio == 2) {
                    helperBitmap = cropToRatio(source, 9, 16);
                    if (ratioName.equals("9:16")) {
                        resultView.setImageBitmap(helperBitmap);
                        ratio9x16View.setImageBitmap(addBorder(helperBitmap, 3));
                    } else {
                        ratio9x16View.setImageBitmap(helperBitmap);
                    }
                } else if (ratio == 3) {
                    helperBitmap = cropToRatio(source, 4, 3);
                    if (ratioName.equals("4:3")) {
                        resultView.setImageBitmap(helperBitmap);
                        ratio4x3View.setImageBitmap(addBorder(helperBitmap, 3));
                    } else {
                        ratio4x3View.setImageBitmap(helperBitmap);
                    }

                } else if (ratio == 4) {
                    helperBitmap = cropToRatio(source, 3, 4);
                    if (ratioName.equals("3:4")) {
                        resultView.setImageBitmap(helperBitmap);
                        ratio3x4View.setImageBitmap(addBorder(helperBitmap, 3));
                    } else {
                        ratio3x4View.setImageBitmap(helperBitmap);
                    }

                }

            }
        }
    }

    /**
     * Highlights the button for one of the four supported orientations; any other orientation
     * leaves the highlight as it was.
     */
    private void highlightOrientation(GradientDrawable.Orientation orient) {
        if (orient == GradientDrawable.Orientation.TOP_BOTTOM) {
            setSelectedOrientationView(R.id.img_1);
        } else if (orient == GradientDrawable.Orientation.LEFT_RIGHT) {
            setSelectedOrientationView(R.id.img_3);
        } else if (orient == GradientDrawable.Orientation.TL_BR) {
            setSelectedOrientationView(R.id.img_5);
        } else if (orient == GradientDrawable.Orientation.TR_BL) {
            setSelectedOrientationView(R.id.img_6);
        }
    }

    /**
     * Same five-ratio loop as showRatioPreviews, but each crop only gives the size at which
     * renderPreview redraws the radial gradient.
     */
    private void renderRatioPreviews(GradientDrawable gd, Bitmap bitmap) {
        Bitmap resultBitmap = null;
        if (bitmap != null) {
            for (int ratio = 0; ratio < 5; ratio++) {
                if (ratio == 0) {
                    resultBitmap = cropToRatio(bitmap, 1, 1);
                    renderPreview(gd, resultBitmap, ratio1x1View, "1:1");
                } else if (ratio == 1) {
                    resultBitmap = cropToRatio(bitmap, 16, 9);
                    renderPreview(gd, resultBitmap, ratio16x9View, "16:9");
                } else if (ratio == 2) {
                    resultBitmap = cropToRatio(bitmap, 9, 16);
                    renderPreview(gd, resultBitmap, ratio9x16View, "9:16");
                } else if (ratio == 3) {
                    resultBitmap = cropToRatio(bitmap, 4, 3);
                    renderPreview(gd, resultBitmap, ratio4x3View, "4:3");

                } else if (ratio == 4) {
                    resultBitmap = cropToRatio(bitmap, 3, 4);
                    renderPreview(gd, resultBitmap, ratio3x4View, "3:4");
                }

            }
        }
    }

    /**
     * The one drawable is reused for all five ratios; its radius is reset before each draw, so
     * every preview gets a radius from its own size.
     */
    private void renderPreview(GradientDrawable gd, Bitmap bitmap, ImageView previewView, String ratio) {
        gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        int minValue;
        // Picks the shorter side; for a 16:9 crop of 160x90 with radiusPercent 50 the radius is 90
        // * 50 / 100 = 45 pixels, with integer division rounding down.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            minValue = bitmap.getHeight();
        } else {
            minValue = bitmap.getWidth();
        }
        gd.setGradientRadius((minValue * radiusPercent) / 100);
        Bitmap result = DrawableHelper.drawableToBitmap(gd, bitmap.getWidth(), bitmap.getHeight());
        // The selected ratio also fills the result view, and only its thumbnail is framed.
        if (ratioName.equals(ratio)) {

            resultView.setImageBitmap(result);
            previewView.setImageBitmap(addBorder(result, 3));
        } else {
            previewView.setImageBitmap(result);
        }
    }

    /**
     * Returns a new bitmap grown on every side by borderSizeDp converted to pixels, filled with
     * the accent colour and with bmp drawn in the middle, so the colour shows only as a frame;
     * where 3 dp is 6 px, a 160x90 bitmap becomes 172x102.
     */
    private Bitmap addBorder(Bitmap bmp, int borderSizeDp) {

        int borderSize = ImageUtils.dpToPx(getActivity(), borderSizeDp);

        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawColor(getActivity().getResources().getColor(R.color.colorAccent));
        canvas.drawBitmap(bmp, borderSize, borderSize, null);
        return bmpWithBorder;
    }

    @Override
    public void onClick(View view) {

        // Each branch except done and the colour swatches changes one field and redraws at once;
        // the swatches redraw only after the picker's OK.
        switch (view.getId()) {
            case R.id.done_Go:

                // Sends a new two-element array, so later colour edits here do not alter the array
                // the host received.
                editor.onImageSelected("0", "Gradient", "", orientation, new int[]{gradientColors[0], gradientColors[1]}, gradientType, radiusPercent,

                        ratioName);
                break;
            case R.id.img_start:

                pickColor("start");
                break;

            case R.id.img_end:

                pickColor("end");
                break;
            case R.id.image1:
                ratioName = "1:1";
                refreshPreview();
                break;
            case R.id.image2:
                ratioName = "16:9";
                refreshPreview();
                break;
            case R.id.image3:
                ratioName = "9:16";
                refreshPreview();
                break;
            case R.id.image4:
                ratioName = "4:3";
                refreshPreview();
                break;
            case R.id.image5:
                ratioName = "3:4";
                refreshPreview();
                break;
            case R.id.radio_linear:
                // Both radio buttons are set by hand so exactly one stays checked.
                linearRadio.setChecked(true);
                radialRadio.setChecked(false);
                gradientType = "LINEAR";
                linearOptions.setVisibility(View.VISIBLE);
                radialOptions.setVisibility(View.GONE);
                refreshPreview();
                break;
            case R.id.radio_radial:
                linearRadio.setChecked(false);
                radialRadio.setChecked(true);
                gradientType = "RADIAL";
                linearOptions.setVisibility(View.GONE);
                radialOptions.setVisibility(View.VISIBLE);
                refreshPreview();
                break;

            /********** Orientation Options events ********************/
            case R.id.img_1:
                // The four orientation buttons map img_1, img_3, img_5 and img_6 to top-to-bottom,
                // left-to-right and the two diagonals.
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                setSelectedOrientationView(R.id.img_1);
                refreshPreview();
                break;
            case R.id.img_3:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                setSelectedOrientationView(R.id.img_3);
                refreshPreview();
                break;
            case R.id.img_5:
                orientation = GradientDrawable.Orientation.TL_BR;
                setSelectedOrientationView(R.id.img_5);
                refreshPreview();
                break;
            case R.id.img_6:
                orientation = GradientDrawable.Orientation.TR_BL;
                setSelectedOrientationView(R.id.img_6);
                refreshPreview();
                break;
            case R.id.img_flip:
                // Swaps start and end colours in place and repaints both swatches, reversing the
                // gradient without changing orientation.
                int color1 = gradientColors[0];
                int color2 = gradientColors[1];
                gradientColors[0] = color2;
                gradientColors[1] = color1;
                startColorView.setBackgroundColor(gradientColors[0]);
                endColorView.setBackgroundColor(gradientColors[1]);
                refreshPreview();
                break;
            default:
                break;
        }
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
    }

    /**
     * Opens a colour picker dialog seeded with the current start or end colour; OK passes the
     * chosen colour with the same code to setColorStop, cancel changes nothing.
     */
    private void pickColor(final String colorCode) {
        int colorValue;
        if (colorCode.equals("start")) {
            colorValue = gradientColors[0];
        } else {
            colorValue = gradientColors[1];
        }

        yuku.ambilwarna.AmbilWarnaDialog colorPicker = new yuku.ambilwarna.AmbilWarnaDialog(getActivity(), colorValue, new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {

                setColorStop(color, colorCode);
            }

            @Override
            public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {

            }
        });
        colorPicker.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 or 1 is raised to 2; at 2 percent a 160-pixel side still gives a radius of
        // 160 * 2 / 100 = 3.
        if (progress <= 1) {
            radiusPercent = 2;
        } else {
            radiusPercent = progress;
        }
        refreshPreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets destruction finish. The gc calls below only request a
        // collection.
        try {
            getActivity().unregisterReceiver(purchaseReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

    // Makes the result preview square once its height is known.
    class PreviewResizer implements Runnable {
        @Override
        public void run() {
            // Sets the width to the measured height so the result view becomes square, then
            // requests a new layout so the size applies.
            int height = resultView.getHeight();
            ViewGroup.LayoutParams params = resultView.getLayoutParams();
            params.width = height;
            resultView.postInvalidate();
            resultView.requestLayout();
        }
    }

    class PurchaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears subsPurchaseFlag when the stored isSubsPurchased preference is false or the
            // flag is already set; otherwise leaves it as it is.
            if (!preferences.getBoolean("isSubsPurchased", false) || subsPurchaseFlag) {
                subsPurchaseFlag = false;
            }

        }
    }

}
