/*
 * Tests the font chooser's background preview and its hand-off to the editor, starting it as the
 * app does: a background result is fed to the home screen, which starts the chooser with its own
 * intent. Each known profile and ratio should give a preview bitmap, held in the static
 * previewBitmap and shown in image_background, cut to the ratio and scaled to the area; an unknown
 * ratio gives none. The last two tests call ImageUtils directly to tile a texture and to pick a
 * decode sample size.
 */
package com.altaria.textonphoto.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.utility.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// The default screen is 320x470 px, so backgrounds fit in 320 x (470 - 105).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectFontsActivityTest {

    // The background chooser's result, as its saveAndFinish puts it, fed to the home screen;
    // then the font chooser it starts.
    private SelectFontsActivity open(String ratio, String profile, String name, String hex, String type) {
        Bundle result = new Bundle();
        result.putString("ratio", ratio);
        result.putString("profile", profile);
        result.putString("backgroundName", name);
        result.putString("hex", hex);
        result.putString("typeGradient", type);
        // Gradient colours, orientation and radius are the same in every call; only the five
        // arguments vary.
        result.putIntArray("colorArr", new int[] {Color.RED, Color.BLUE});
        result.putSerializable("orintation", GradientDrawable.Orientation.LEFT_RIGHT);
        result.putInt("prog_radious", 50);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called directly with the request code the home screen uses for a background result.
        main.onActivityResult(MainActivity.REQUEST_BACKGROUND, Activity.RESULT_OK, new Intent().putExtras(result));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectFontsActivity.class.getName(), intent.getComponent().getClassName());
        SelectFontsActivity activity = Robolectric.buildActivity(SelectFontsActivity.class, intent).setup().get();
        // Runs the work the chooser posts while building, including the preview.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Bitmap shown(Activity activity) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_background)).getDrawable();
        // Null when the chooser set no image.
        return drawable == null ? null : drawable.getBitmap();
    }

    private static void assertShown(Activity activity, int width, int height, int x, int y, int color) {
        Bitmap bitmap = shown(activity);
        // The shown bitmap must be the static preview itself, which the editor reads later.
        assertSame(SelectFontsActivity.previewBitmap, bitmap);
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
        assertNear(color, bitmap.getPixel(x, y));
    }

    private static void assertNear(int color, int pixel) {
        // Allows a summed RGB difference of up to 5 to absorb gradient rounding; alpha is not
        // compared, and the failure message is the pixel in hex.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(color))
                + Math.abs(Color.green(pixel) - Color.green(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 6);
    }

    @Test
    public void radialGradientResultShowsItThenAFontTapOpensTheEditor() throws Exception {
        SelectFontsActivity activity = open("3:4", "Gradient", "0", "", "RADIAL");
        // A 3:4 preview is 274 px wide (rounded up from 273.75), so the radius is 137; it is drawn
        // 320 wide and cut to 273, the centre at (137, 182).
        assertShown(activity, 273, 365, 137, 182 + 150, Color.BLUE);
        // 120 px below the centre is inside the 137 radius, so the end colour is not reached
        // there.
        assertNotEquals(Color.BLUE, shown(activity).getPixel(137, 182 + 120));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabHost)).getChildAt(0);
        // Ten font categories; the ninth tab is labelled fontCat9.
        assertEquals(10, tabs.getChildCount());
        assertEquals(activity.getString(R.string.fontCat9), ((TextView) tabs.getChildAt(8)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tab click turns the pager to that page.
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the pager selects the matching tab in return.
        assertTrue(tabs.getChildAt(5).isSelected());

        GridView grid = (GridView) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":5").getView();
        String[] fonts = activity.getAssets().list("Handwritten");
        assertEquals(2, fonts.length);
        // The grid's items are the asset files of the Handwritten folder, in the same order.
        assertArrayEquals(fonts, new Object[] {grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)});
        TextView cell = (TextView) grid.getChildAt(1).findViewById(R.id.grid_text);
        assertEquals("Handwritten", cell.getText().toString());
        // Clicking the second font saves its path in preferences and opens the editor.
        grid.performItemClick(grid.getChildAt(1), 1, 0);

        String font = "Handwritten/" + fonts[1];
        assertEquals(font, activity.getSharedPreferences("MY_PREFS_NAME", 0).getString("fontName", null));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
        Bundle extras = editor.getExtras();
        // Every chooser extra is forwarded; the empty hex makes the double space, and the category
        // page 5 becomes positionIs.
        assertEquals("3:4 0 Gradient  " + font + " Handwritten 5 true RADIAL LEFT_RIGHT 50",
                String.join(" ", extras.getString("ratio"), extras.getString("backgroundName"), extras.getString("profile"),
                        extras.getString("hex"), extras.getString("fontName"), extras.getString("catName"),
                        "" + extras.getInt("positionIs"), "" + extras.getBoolean("loadUserFrame"),
                        extras.getString("typeGradient"), "" + extras.get("orintation"), "" + extras.getInt("prog_radious")));
        assertArrayEquals(new int[] {Color.RED, Color.BLUE}, extras.getIntArray("colorArr"));
        // The chooser finishes once the editor is started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachProfileShowsItsBackgroundCutToTheRatioAndFitted() {
        // love_1 is 60x80, cut to 60x60.
        assertShown(open("1:1", "Background", "love_1", "", ""), 320, 320, 5, 5, 0xffd83636);
        // The texture covers 320x365, cut to 9:16.
        assertShown(open("9:16", "Texture", "texture_1", "", ""), 205, 365, 200, 360, 0xffd83687);
        // The colour fills 500x650, cut to 500x375.
        assertShown(open("4:3", "Color", "0", "ff336699", ""), 320, 240, 5, 5, 0xff336699);
        // Drawn over 320x365, cut to 320x180.
        assertShown(open("16:9", "Gradient", "0", "", "LINEAR"), 320, 180, 0, 90, Color.RED);
        // The left-to-right gradient ends blue at the last column, having started red at x 0.
        assertNear(Color.BLUE, SelectFontsActivity.previewBitmap.getPixel(319, 90));
        // With no ratio the radial one fills 320x365, its radius half the short side.
        assertShown(open("", "Gradient", "0", "", "RADIAL"), 320, 365, 160, 182 + 170, Color.BLUE);
        assertNotEquals(Color.BLUE, SelectFontsActivity.previewBitmap.getPixel(160, 182 + 140));
        // The "no" profile shows the crop screen's picture, so its static result is set first;
        // 100x50 is scaled to 320x160.
        CropActivityTwo.croppedBitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        CropActivityTwo.croppedBitmap.eraseColor(Color.GREEN);
        // The crop screen's result has only the profile "no".
        assertShown(open(null, "no", null, null, null), 320, 160, 5, 5, Color.GREEN);
    }

    @Test
    public void anUnknownRatioAndProfileNoShowNoneAndBackCloses() {
        SelectFontsActivity activity = open("2:1", "Color", "0", "ff336699", "");
        // A 2:1 ratio gives no preview, and the static preview is cleared.
        assertNull(shown(activity));
        assertNull(SelectFontsActivity.previewBitmap);
        assertNull(shown(open("2:1", "Gradient", "0", "", "RADIAL")));
        // Built straight from an intent with profile "no", without going through the home screen.
        activity = Robolectric.buildActivity(SelectFontsActivity.class, new Intent().putExtra("loadUserFrame", true)
                .putExtra("ratio", "1:1").putExtra("profile", "no").putExtra("backgroundName", "0")).setup().get();
        assertNull(shown(activity));
        activity.findViewById(R.id.btn_bck).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTextureIsTiledOverTheArea() {
        Bitmap tile = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.st_love_1);
        Bitmap texture = ImageUtils.loadTextureBitmap(RuntimeEnvironment.getApplication(), R.drawable.st_love_1, 100, 70);
        assertEquals("100x70", texture.getWidth() + "x" + texture.getHeight());
        for (int x = 0; x < 100; x += 3) {
            for (int y = 0; y < 70; y += 3) {
                // Sampling every third pixel, each must equal the tile's pixel at the same
                // position modulo 48, the tile's repeat period.
                assertEquals(tile.getPixel(x % 48, y % 48), texture.getPixel(x, y));
            }
        }
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingBothSidesAtLeastTheSize() {
        // Both sides are already under 300, so there is no reduction.
        assertEquals(1, ImageUtils.calculateInSampleSize(100, 100, 300));
        // 4 leaves 500x300, both at least 300; 8 would give 250x150.
        assertEquals(4, ImageUtils.calculateInSampleSize(2000, 1200, 300));
        // 2 leaves 599x2000; 4 would bring 1199 below 300.
        assertEquals(2, ImageUtils.calculateInSampleSize(1199, 4000, 300));
    }
}
