/*
 * Drives the two crop screens under Robolectric with a picture whose every pixel encodes its own
 * coordinates, so a crop's size and top-left pixel show exactly which region was cut. Each test
 * starts a screen through start, which also stores the crop view that drag touches. The window is
 * read back from the static Edge values and the result from the screens' static croppedBitmap
 * fields. Window numbers are in view pixels and crop numbers in picture pixels, one picture pixel
 * spanning two view pixels.
 */
package com.altaria.textonphoto.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.crop.CropImageView;
import com.altaria.textonphoto.crop.Edge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The picture is 160x100 with pixel (x, y) = rgb(x, y, 0); the 320x364 crop view shows it at
 * twice its size in [0, 82, 320, 282].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /**
     * Set by each start call; drag sends its touches here, so drag acts only on the screen started
     * last.
     */
    private CropImageView view;

    private <T extends Activity> T start(Class<T> screen, String value) {
        Bitmap picture = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 100; y++) {
                // Red is x and green is y, both within 0..255 for a 160x100 picture, so the pixel
                // at a crop's origin names its source coordinates.
                picture.setPixel(x, y, Color.rgb(x, y, 0));
            }
        }
        // Both static slots get the picture, so the screen finds it in either "image" or "sticker"
        // mode.
        SelectImageTwoActivity.sharedBitmap = picture;
        PosterActivity.stickerBitmap = picture;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("value", value);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work posted during setup, so the crop view is laid out before it is read or
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.findViewById(R.id.cropimage);
        return activity;
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            boolean down = action == MotionEvent.ACTION_DOWN;
            // Down lands at the start point; move and up both land at the end point, as one jump
            // with no steps between.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, down ? fromX : toX, down ? fromY : toY, 0));
        }
    }

    private static void assertWindow(float... expected) {
        // Edge keeps the window as static state, so this reads whatever the last crop view left
        // there.
        float[] window = {Edge.LEFT.value(), Edge.TOP.value(), Edge.RIGHT.value(), Edge.BOTTOM.value()};
        assertArrayEquals(expected, window, 0.01f);
    }

    private static void assertCrop(Bitmap crop, int width, int height, int x, int y) {
        assertEquals(width + "x" + height, crop.getWidth() + "x" + crop.getHeight());
        assertEquals(Color.rgb(x, y, 0), crop.getPixel(0, 0));
    }

    @Test
    public void cropActivityTwoCropsTheChosenPictureAtAFixedRatio() {
        // Cleared first so the final assertion sees a bitmap made by this run.
        CropActivityTwo.croppedBitmap = null;
        CropActivityTwo crop = start(CropActivityTwo.class, "image");
        crop.findViewById(R.id.square).performClick();
        assertWindow(60, 82, 260, 282);
        // Moving the bottom-right corner 100 left and up makes the square 100x100; the next drag
        // grabs its centre (110, 132) and shifts it by (+100, +50).
        drag(260, 282, 160, 182);
        drag(110, 132, 210, 182);
        assertWindow(160, 132, 260, 232);

        crop.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        // View window 160,132..260,232 maps to picture x = 160 / 2 = 80, y = (132 - 82) / 2 = 25,
        // side 100 / 2 = 50.
        assertCrop(CropActivityTwo.croppedBitmap, 50, 50, 80, 25);
    }

    @Test
    public void cropActivityCropsTheStickerInFreeMode() {
        CropActivity crop = start(CropActivity.class, "sticker");
        crop.findViewById(R.id.ratio2).performClick();
        crop.findViewById(R.id.cutom).performClick();
        // Moving the bottom-left corner by (+40, -40) gives 40,102..320,222; the second drag
        // shifts it by (-20, +10).
        drag(0, 262, 40, 222);
        drag(160, 162, 140, 172);
        assertWindow(20, 112, 300, 232);

        crop.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        // Picture x = 20 / 2 = 10, y = (112 - 82) / 2 = 15, size 280 / 2 by 120 / 2.
        assertCrop(CropActivity.croppedBitmap, 140, 60, 10, 15);
    }

    @Test
    public void backClosesWithoutACropAndAnUnknownModeShowsNothing() {
        CropActivity.croppedBitmap = null;
        CropActivity crop = start(CropActivity.class, "image");
        crop.findViewById(R.id.btn_bck).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        assertNull(CropActivity.croppedBitmap);

        crop = start(CropActivity.class, "other");
        // In an unknown mode the view does not take the touch, drawing must not fail, and done
        // makes no crop.
        assertFalse(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 182, 0)));
        view.draw(new android.graphics.Canvas(Bitmap.createBitmap(320, 364, Bitmap.Config.ARGB_8888)));
        crop.findViewById(R.id.done).performClick();
        assertNull(CropActivity.croppedBitmap);
    }

    @Test
    public void aDraggedCornerKeepsTheRatioInsideThePictureAndAboveTheMinimum() {
        start(CropActivity.class, "sticker").findViewById(R.id.ratio2).performClick();
        // A 320x160 window centred in the 200-pixel-high picture area: 82 + (200 - 160) / 2 = 102.
        assertWindow(0, 102, 320, 262);
        // wider than 2:1: the height follows the finger
        drag(320, 262, 200, 152);
        // The finger offers 200x50; at 2:1 the height 50 gives width 100.
        assertWindow(0, 102, 100, 152);
        // taller: the width follows it
        drag(100, 152, 180, 400);
        // The finger offers 180x298; the width 180 gives height 90.
        assertWindow(0, 102, 180, 192);
        // the width that the height gives passes the picture: both are held back
        drag(180, 192, 400, 300);
        // Height 198 would need width 396, past 320, so the window stops at the full 320x160.
        assertWindow(0, 102, 320, 262);
        // onto the opposite corner: 40 pixels high at the least
        drag(320, 262, 0, 102);
        // With height 40, 2:1 makes the width 80.
        assertWindow(0, 102, 80, 142);
    }

    @Test
    public void theMovedWindowIsHeldAtEachSideOfThePicture() {
        start(CropActivity.class, "sticker").findViewById(R.id.square).performClick();
        // Moving the centre by (+140, -82) would give 200,0..400,200; it is pushed back inside at
        // the right and top.
        drag(160, 182, 300, 100);
        assertWindow(120, 82, 320, 282);
        drag(220, 182, 0, 400);
        assertWindow(0, 82, 200, 282);
    }
}
