/*
 * Exercises the poster editor under Robolectric, opened in open before each test with the extras
 * the font chooser would send and a 300x200 preview as background. Tests act on real views:
 * touches go through touch and tap, then idle runs posted work before the assertions. Layers are
 * read from the poster layout by child index, with the first text at index 1 and anything added
 * after it at 2. Pager pages are found by their fragment tags and the tool panels through the
 * editor's panels array.
 */
package com.altaria.textonphoto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.altaria.textonphoto.R;
import com.fennotro.demo.view.StickerView;
import com.fennotro.textmodule.TextStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {

    /**
     * Rebuilt for each test by open, so no test sees another's layers.
     */
    PosterActivity editor;
    RelativeLayout poster;

    /** Opens the editor with the intent that CategoryFontFragment sends. */
    @Before
    public void open() {
        // Set before the activity is built because the editor uses this static bitmap as its
        // background during setup.
        SelectFontsActivity.previewBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class)
                .putExtra("ratio", "16:9").putExtra("backgroundName", "0").putExtra("profile", "Color")
                .putExtra("hex", "ff336699").putExtra("fontName", "Curly/lobster.otf").putExtra("catName", "Curly")
                .putExtra("positionIs", 3).putExtra("loadUserFrame", true).putExtra("typeGradient", "");
        editor = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        // Lets posted layout and fragment work finish, so sizes and children are in place.
        idle();
        poster = (RelativeLayout) editor.findViewById(R.id.poster);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A tap in the middle of a list's or grid's child, as a finger gives it. */
    static void tap(ViewGroup list, int child) {
        View item = list.getChildAt(child);
        // Child positions are in content coordinates, so the scroll offset is subtracted to get
        // the point a finger would touch.
        float x = item.getLeft() + item.getWidth() / 2f - list.getScrollX();
        float y = item.getTop() + item.getHeight() / 2f - list.getScrollY();
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        // Runs the click the list posts after the up event.
        idle();
    }

    TextStickerView text() {
        // Index 1 is the text layer the editor creates on open, as the first test's child count of
        // 2 bears out.
        return (TextStickerView) poster.getChildAt(1);
    }

    View pageView(int pagerId, int position) {
        // Finds the page fragment by the tag a FragmentPagerAdapter gives it,
        // "android:switcher:<pager id>:<position>", and returns its view.
        return editor.getFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
    }

    @Test
    public void opensTheBackgroundAtItsRatioWithATextInTheChosenFont() {
        assertEquals(300, poster.getWidth());
        assertEquals(200, poster.getHeight());
        // The same instance, so the background shows the preview bitmap itself.
        assertSame(SelectFontsActivity.previewBitmap,
                ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.poster_background)).getDrawable()).getBitmap());
        assertEquals(2, poster.getChildCount());
        assertEquals("Your Text", text().getTextInfo().getText());
        assertEquals("Curly/lobster.otf", text().getTextInfo().getFontName());
    }

    @Test
    public void aLayerMovesByTouchShowingItsBorderUntilReleasedAndALockedOneStays() {
        TextStickerView text = text();
        View border = text.getChildAt(0);
        touch(text, MotionEvent.ACTION_DOWN, 10, 10);
        // The border appears as soon as the finger is down.
        assertEquals(View.VISIBLE, border.getVisibility());
        touch(text, MotionEvent.ACTION_MOVE, 40, 30);
        touch(text, MotionEvent.ACTION_UP, 40, 30);
        // The move from (10, 10) to (40, 30) translates the layer by (30, 20).
        assertEquals(30f, text.getTranslationX(), 0.01f);
        assertEquals(20f, text.getTranslationY(), 0.01f);
        assertEquals(View.GONE, border.getVisibility());

        // applyLock's return value is stored in locked, the field the test later reads as the lock
        // state.
        text.locked = text.applyLock(true);
        touch(text, MotionEvent.ACTION_DOWN, 10, 10);
        touch(text, MotionEvent.ACTION_MOVE, 60, 60);
        // While locked, the drag of (50, 50) leaves the layer where it was.
        assertEquals(30f, text.getTranslationX(), 0.01f);
        text.locked = text.applyLock(false);
        touch(text, MotionEvent.ACTION_DOWN, 10, 10);
        touch(text, MotionEvent.ACTION_MOVE, 20, 10);
        // Unlocked, a fresh drag of 10 to the right adds to the earlier 30.
        assertEquals(40f, text.getTranslationX(), 0.01f);
    }

    @Test
    public void addsATextAndEditsItsWordsOnADoubleTap() {
        editor.findViewById(R.id.btn_text).performClick();
        assertEquals(3, poster.getChildCount());
        TextStickerView added = (TextStickerView) poster.getChildAt(2);
        long start = SystemClock.uptimeMillis();
        for (int tap = 0; tap < 2; tap++) {
            // Two taps 100 ms apart, each released 30 ms after its press, form a double tap.
            long down = start + tap * 100;
            added.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
            added.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        // The double tap opens a dialog whose view is the EditText for the new words.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Happy day");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Happy day", added.getText());
    }

    @Test
    public void aFontTappedInTheStripChangesTheSelectedText() throws Exception {
        editor.findViewById(R.id.tool_fonts).performClick();
        idle();
        // Page 3 is the Curly category named by positionIs; tapping its second cell should pick
        // the second file listed under Curly.
        tap((ViewGroup) pageView(R.id.font_pager, 3), 1);
        String file = editor.getAssets().list("Curly")[1];
        assertEquals("Curly/" + file, text().getTextInfo().getFontName());
    }

    @Test
    public void aStickerTappedInACategoryIsAddedWithItsColourMode() {
        editor.findViewById(R.id.tool_stickers).performClick();
        idle();
        GridView grid = (GridView) pageView(R.id.sticker_pager, 0);
        // Item 1 of the first sticker category adds st_ornaments_2 with colour type white.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        StickerView sticker = (StickerView) poster.getChildAt(2);
        assertEquals("st_ornaments_2", sticker.getComponentInfo().getResId());
        assertEquals("white", sticker.getComponentInfo().getColorType());
    }

    @Test
    public void aPickedPictureIsCroppedIntoASticker() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(R.id.tool_photo).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned Uri is decoded into the static stickerBitmap, keeping the 120-pixel width
        // of the written file.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(120, PosterActivity.stickerBitmap.getWidth());

        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals("sticker", crop.getStringExtra("value"));
        // Built from the very intent the editor sent, so it crops in sticker mode; done fills
        // CropActivity.croppedBitmap.
        CropActivity cropScreen = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        idle();
        cropScreen.findViewById(R.id.done).performClick();
        // No data intent is passed: the editor takes the crop from the static field.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        assertSame(CropActivity.croppedBitmap, ((StickerView) poster.getChildAt(2)).getBitmap());
    }

    @Test
    public void thePickersSetTheTextBackgroundAndThePosterBackground() {
        editor.findViewById(R.id.tool_textures).performClick();
        idle();
        // panels[2] is the texture strip; its second item sets texture_2 as the selected text's
        // background.
        tap((ViewGroup) editor.panels[2], 1);
        assertEquals("texture_2", text().getTextInfo().getBgDrawable());

        editor.findViewById(R.id.tool_backgrounds).performClick();
        idle();
        // Opening one panel hides the one shown before.
        assertEquals(View.GONE, editor.panels[2].getVisibility());
        tap((ViewGroup) editor.panels[3], 2);
        ImageView background = (ImageView) editor.findViewById(R.id.poster_background);
        assertEquals(R.drawable.minimal_1, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anArrowNudgesTheSelectedLayerWhileHeld() {
        editor.findViewById(R.id.tool_move).performClick();
        idle();
        View up = editor.findViewById(R.id.btn_up);
        View pressedImage = editor.findViewById(R.id.img_pressed);
        // One nudge is 2 dp converted to pixels for the test display.
        float step = 2 * editor.getResources().getDisplayMetrics().density;
        touch(up, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, pressedImage.getVisibility());
        // Pressing moves the layer up one step at once.
        assertEquals(-step, text().getTranslationY(), 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Holding for 500 ms adds exactly two more steps.
        assertEquals(-3 * step, text().getTranslationY(), 0.01f);
        touch(up, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.GONE, pressedImage.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After release no more steps come, even a second later.
        assertEquals(-3 * step, text().getTranslationY(), 0.01f);
    }

    @Test
    public void theLayerListShowsEachLayerWithAThumbnailAndALock() {
        // Adds a sticker layer as the sticker picker's callback would, above the text.
        editor.onResult("st_love_1", "colored", "");
        idle();
        editor.findViewById(R.id.tool_layers).performClick();
        idle();
        ViewGroup rows = (ViewGroup) editor.panels[4];
        // One row per layer: the text and the sticker.
        assertEquals(2, rows.getChildCount());
        // Top layer first: the sticker, then the text.
        assertNotNull(((ImageView) rows.getChildAt(0).findViewById(R.id.image1)).getDrawable());
        assertNotNull(((ImageView) rows.getChildAt(1).findViewById(R.id.auto_fit_edit_text)).getDrawable());

        ImageView lock = (ImageView) rows.getChildAt(1).findViewById(R.id.img_lock);
        // Each click toggles the text layer's lock; while locked the icon is created from
        // ic_unlock.
        lock.performClick();
        assertTrue(text().locked);
        assertEquals(R.drawable.ic_unlock, shadowOf(lock.getDrawable()).getCreatedFromResId());
        lock.performClick();
        assertFalse(text().locked);
    }
}
