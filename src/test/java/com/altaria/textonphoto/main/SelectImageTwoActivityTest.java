/*
 * Drives the picture-choice screen through Robolectric and checks what it hands back. Each test
 * starts the activity, taps or clicks its views, and lets the main looper run so posted work and
 * animations finish. It then reads the result extras set as the screen finishes. The helpers share
 * no state beyond the main looper and the static sharedBitmap. Pages 0 to 3 of the outer pager
 * hold backgrounds, camera and gallery, gradients and plain colours. reopenShowsThePriorChoice
 * feeds an earlier result back in as extras, and cropToRatio is also checked directly on bare
 * instances.
 */
package com.altaria.textonphoto.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.fragment.GradientFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectImageTwoActivityTest {

    /**
     * Runs the main-looper tasks due within the next ms milliseconds of virtual time, so delayed
     * posts and scroller frames fire without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * With a non-null prior bundle, its keys become intent extras and loadUserFrame is set to
     * true, which the reopen test relies on to restore the earlier choice; null gives a fresh
     * screen.
     */
    private static SelectImageTwoActivity start(Bundle prior) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImageTwoActivity.class);
        if (prior != null) {
            intent.putExtras(prior).putExtra("loadUserFrame", true);
        }
        // setup drives create, start, resume and visibility so views have a layout; the following
        // second of looper time lets fragments attach and pager scrolls settle before any view is
        // looked up.
        SelectImageTwoActivity a = Robolectric.buildActivity(SelectImageTwoActivity.class, intent).setup().get();
        idle(1000);
        return a;
    }

    // The page a pager shows: its child scrolled into view.
    private static ViewGroup page(View pager) {
        // Only a child whose left edge equals scrollX counts, so during an unfinished scroll none
        // may match and null comes back, which is why callers idle first; with scrollX 960 the
        // child laid out at 960 is returned.
        ViewGroup p = (ViewGroup) pager;
        for (int i = 0; i < p.getChildCount(); i++) {
            if (p.getChildAt(i).getLeft() == p.getScrollX()) return (ViewGroup) p.getChildAt(i);
        }
        return null;
    }

    /**
     * Tab views sit inside the tab host's first child, so index i is the i-th entry of the tab
     * strip.
     */
    private static View tab(SelectImageTwoActivity a, int i) {
        return ((ViewGroup) a.tabHost.getChildAt(0)).getChildAt(i);
    }

    /**
     * The child at position is passed as the clicked view, which matches the item only while the
     * grid's first visible item is item 0.
     */
    private static void tapItem(View grid, int position) {
        ((GridView) grid).performItemClick(((GridView) grid).getChildAt(position), position, 0);
        idle(1000);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(100);
    }

    /**
     * Throws ClassCastException when the background is not a ColorDrawable, so a view showing an
     * image fails here rather than returning a colour.
     */
    private static int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    // Moves the picker's hue, saturation and value bars, then OK.
    private static void pick(int hue, int sat, int val) {
        // Acts on the newest AlertDialog, so a call must follow whatever opened the picker with no
        // other dialog shown in between.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        ViewGroup bars = (ViewGroup) shadowOf(d).getView();
        ((SeekBar) bars.getChildAt(2)).setProgress(hue);
        ((SeekBar) bars.getChildAt(4)).setProgress(sat);
        ((SeekBar) bars.getChildAt(6)).setProgress(val);
        // Pressing OK is what commits the colour; the screen then gets 100 ms to apply it.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private static Bundle result(Activity a) {
        // Both checks must pass before extras are read: the screen must be finishing and must have
        // set RESULT_OK.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getExtras();
    }

    @Test
    public void backgroundCategoryThenPictureThenRatioReturnsIt() {
        SelectImageTwoActivity a = start(null);
        View root = a.backgroundFragment.getView();
        // Item 4 of the category grid picks a category; the grid is then expected hidden, the
        // matching tab 4 drawn in colorback while tab 0 keeps colorAccent, and tab 4's icon
        // filled.
        tapItem(root.findViewById(R.id.lay_gridCategory).findViewById(R.id.gridview), 4);
        assertEquals(View.GONE, root.findViewById(R.id.lay_gridCategory).getVisibility());
        TabLayout tabs = root.findViewById(R.id.result_tabs);
        assertEquals(a.getColor(R.color.colorback), background(tabs.getTabAt(4).getCustomView()));
        assertEquals(a.getColor(R.color.colorAccent), background(tabs.getTabAt(0).getCustomView()));
        assertNotNull(((ImageView) tabs.getTabAt(4).getCustomView().findViewById(R.id.img_background)).getDrawable());

        // The inner pager's visible page is itself the grid of pictures in the chosen category.
        View grid = page(root.findViewById(R.id.viewpager));
        tapItem(grid, 1);
        assertEquals(View.VISIBLE, a.imageContainer.getVisibility());
        assertNotNull(a.previewThreeFour.getDrawable());
        // The back button only closes the ratio previews; the screen keeps running, so the same
        // picture can be tapped again.
        click(a.getWindow().getDecorView(), R.id.btn_bck);
        assertEquals(View.GONE, a.imageContainer.getVisibility());
        assertFalse(a.isFinishing());
        tapItem(grid, 1);
        a.previewWide.performClick();
        // Choosing the wide preview finishes with profile Background, picture retro_2 and ratio
        // 16:9; position 1 giving retro_2 shows picture names count from 1 while grid positions
        // count from 0.
        Bundle r = result(a);
        assertEquals("Background", r.getString("profile"));
        assertEquals("retro_2", r.getString("backgroundName"));
        assertEquals("16:9", r.getString("ratio"));

        // The grid is skipped from now on; the last tab holds the textures.
        a = start(null);
        // Started with no extras, yet the main tab bar is shown at once, so whatever skips the
        // category grid outlives the first activity.
        root = a.backgroundFragment.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.lay_MainTabbar).getVisibility());
        tabs = root.findViewById(R.id.result_tabs);
        ((View) tabs.getTabAt(11).getCustomView().getParent()).performClick();
        // Tab 11 was selected by clicking the custom view's parent, the TabLayout's own tab view;
        // a second of looper time lets the inner pager scroll to it.
        idle(1000);
        // Position 0 here comes back as texture_1, the same count-from-1 naming as retro_2 above.
        tapItem(page(root.findViewById(R.id.viewpager)), 0);
        a.previewSquare.performClick();
        r = result(a);
        assertEquals("Texture", r.getString("profile"));
        assertEquals("texture_1", r.getString("backgroundName"));
        assertEquals("1:1", r.getString("ratio"));
    }

    /**
     * Consumes the next started-for-result intent, so each expected crop launch is checked once;
     * sharedBitmap is cleared afterwards so a later call cannot pass on a stale bitmap.
     */
    private static void assertCropOpened(SelectImageTwoActivity a) {
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropActivityTwo.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("image", crop.intent.getStringExtra("value"));
        assertEquals(4, crop.requestCode);
        assertNotNull(SelectImageTwoActivity.sharedBitmap);
        SelectImageTwoActivity.sharedBitmap = null;
    }

    @Test
    public void cameraOrGalleryPictureGoesToTheCropScreenAndItsReturnEnds() throws Exception {
        SelectImageTwoActivity a = start(null);
        tab(a, 1).performClick();
        idle(1000);
        View page = page(a.viewPager);
        click(page, R.id.btn_cam);
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(9062, camera.requestCode);
        // The camera is told to write into temp.jpg under external storage through the app's
        // content provider, whose URI is the provider root followed by the file's absolute path.
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        assertEquals(Uri.parse("content://com.altaria.textonphoto.provider/root" + temp.getAbsolutePath()),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A real 64 by 48 PNG is written there before the reply arrives, so the screen has a
        // decodable picture to pass on to cropping.
        try (FileOutputStream out = new FileOutputStream(temp)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera reply carries no data intent, yet the crop screen must still open with
        // sharedBitmap set.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertCropOpened(a);

        // The gallery request, code 9072, carries an ACTION_PICK intent under EXTRA_INTENT; its
        // reply points at the same temp file by a file URI.
        click(page, R.id.btn_gal);
        IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(9072, gallery.requestCode);
        Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(temp)));
        // peek leaves the crop request queued for assertCropOpened, which consumes it, while the
        // kept copy is used to deliver the crop screen's reply.
        IntentForResult crop = shadowOf(a).peekNextStartedActivityForResult();
        assertCropOpened(a);

        // An OK reply from cropping ends this screen with profile no.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals("no", result(a).getString("profile"));
    }

    @Test
    public void gradientDoneReturnsColoursTypeOrientationRadiusAndRatio() {
        SelectImageTwoActivity a = start(null);
        // Frames every 16 ms: the fixed-speed scroller takes 400 ms a change.
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused and a fixed frame delay, animation frames arrive only as
        // virtual time is idled, so the scroll can be sampled midway.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        tab(a, 2).performClick();
        // After 300 ms the pager has not reached page 2's offset, so the move is animated; another
        // second lets it settle on page 2.
        idle(300);
        assertTrue(a.viewPager.getScrollX() < 2 * a.viewPager.getWidth());
        idle(1000);
        assertEquals(2, a.viewPager.getCurrentItem());
        ViewGroup g = page(a.viewPager);
        assertTrue(tab(a, 2).isSelected());
        // Once page 2 has settled, the pager's second child is expected at alpha 0.
        assertEquals(0f, a.viewPager.getChildAt(1).getAlpha(), 0f);

        // The start swatch opens the picker; hue 240 at full saturation and value is pure blue.
        click(g, R.id.img_start);
        pick(240, 100, 100);
        // Selecting orientation 5 gives it the selected drawable and returns orientation 1 to the
        // plain one, so only one orientation shows as chosen.
        click(g, R.id.img_5);
        assertEquals(R.drawable.ic_orientation_selected, shadowOf(g.findViewById(R.id.img_5).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_orientation, shadowOf(g.findViewById(R.id.img_1).getBackground()).getCreatedFromResId());
        // After the flip, the colours come back as #f50c0c followed by the picked blue, so the
        // flip swapped the pair; radial type with radius 30 follows.
        click(g, R.id.img_flip);
        click(g, R.id.radio_radial);
        ((SeekBar) g.findViewById(R.id.seek_radial)).setProgress(30);
        // image3 is the 9:16 choice: the large result is cropped to 90 by 160, and image3 itself
        // shows a framed copy wider than 90.
        click(g, R.id.image3);
        Bitmap large = ((BitmapDrawable) ((ImageView) g.findViewById(R.id.img_result)).getDrawable()).getBitmap();
        Bitmap bordered = ((BitmapDrawable) ((ImageView) g.findViewById(R.id.image3)).getDrawable()).getBitmap();
        assertEquals(90, large.getWidth());
        assertEquals(160, large.getHeight());
        assertTrue(bordered.getWidth() > 90);

        click(g, R.id.done_Go);
        Bundle r = result(a);
        assertEquals("Gradient", r.getString("profile"));
        assertArrayEquals(new int[]{Color.parseColor("#f50c0c"), Color.BLUE}, r.getIntArray("colorArr"));
        assertEquals("RADIAL", r.getString("typeGradient"));
        // orintation, spelt as the extras key is, holds the GradientDrawable.Orientation value
        // itself; after img_5 and the flip it is TL_BR.
        assertEquals(Orientation.TL_BR, r.get("orintation"));
        assertEquals(30, r.getInt("prog_radious"));
        assertEquals("9:16", r.getString("ratio"));
    }

    @Test
    public void colourTabOpensThePickerAndARatioReturnsTheHex() {
        SelectImageTwoActivity a = start(null);
        tab(a, 3).performClick();
        idle(1000);
        // Tab 3 opens the picker by itself, without a click; hue 120 at full saturation and value
        // is pure green, which fills the swatch and reveals the ratio previews.
        pick(120, 100, 100);
        assertEquals(Color.GREEN, background(page(a.viewPager).findViewById(R.id.img_color)));
        assertEquals(View.VISIBLE, a.imageContainer.getVisibility());
        // Moving the pager selects its tab and hides the previews; coming back opens the picker.
        a.viewPager.setCurrentItem(2, true);
        // Paging away to 2 and back to 3 leaves the previews hidden until the reopened picker is
        // confirmed.
        idle(1000);
        assertTrue(tab(a, 2).isSelected());
        assertEquals(View.GONE, a.imageContainer.getVisibility());
        a.viewPager.setCurrentItem(3, true);
        idle(1000);
        // Hue 0 gives red, reported back as the eight-digit ARGB hex ffff0000 with no leading #.
        pick(0, 100, 100);
        assertEquals(View.VISIBLE, a.imageContainer.getVisibility());
        a.previewFourThree.performClick();
        Bundle r = result(a);
        assertEquals("Color", r.getString("profile"));
        assertEquals("ffff0000", r.getString("hex"));
        assertEquals("4:3", r.getString("ratio"));
    }

    @Test
    public void reopenShowsThePriorChoice() {
        // One bundle serves all four launches: each later put replaces profile or adds a key,
        // while earlier keys such as ratio stay in it.
        Bundle prior = new Bundle();
        prior.putString("ratio", "1:1");
        prior.putString("profile", "Gradient");
        prior.putIntArray("colorArr", new int[]{Color.RED, Color.BLUE});
        prior.putString("typeGradient", "RADIAL");
        prior.putSerializable("orintation", Orientation.LEFT_RIGHT);
        prior.putInt("prog_radious", 40);
        SelectImageTwoActivity a = start(prior);
        // A Gradient profile reopens on page 2 with its type, radius, first colour and orientation
        // restored; LEFT_RIGHT shows as img_3 selected.
        assertEquals(2, a.viewPager.getCurrentItem());
        assertTrue(tab(a, 2).isSelected());
        View g = page(a.viewPager);
        assertTrue(((RadioButton) g.findViewById(R.id.radio_radial)).isChecked());
        assertEquals(40, ((SeekBar) g.findViewById(R.id.seek_radial)).getProgress());
        assertEquals(Color.RED, background(g.findViewById(R.id.img_start)));
        assertEquals(R.drawable.ic_orientation_selected, shadowOf(g.findViewById(R.id.img_3).getBackground()).getCreatedFromResId());

        prior.putString("profile", "Color");
        prior.putString("hex", "ff336699");
        a = start(prior);
        // A Color profile reopens on page 3 and paints the swatch from the hex string ff336699.
        assertEquals(3, a.viewPager.getCurrentItem());
        assertEquals(0xff336699, background(page(a.viewPager).findViewById(R.id.img_color)));

        prior.putString("profile", "Background");
        prior.putString("backgroundName", "cosmic_2");
        a = start(prior);
        // A Background name reopens page 0 with the tab bar shown: cosmic_2 selects category tab 9
        // and scrolls the inner pager nine page widths, while party_2 lands seven widths in.
        assertEquals(0, a.viewPager.getCurrentItem());
        View root = a.backgroundFragment.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.lay_MainTabbar).getVisibility());
        assertEquals(a.getColor(R.color.colorback), background(((TabLayout) root.findViewById(R.id.result_tabs)).getTabAt(9).getCustomView()));
        assertEquals(9 * root.getWidth(), root.findViewById(R.id.viewpager).getScrollX());
        prior.putString("backgroundName", "party_2");
        root = start(prior).backgroundFragment.getView();
        assertEquals(7 * root.getWidth(), root.findViewById(R.id.viewpager).getScrollX());
    }

    @Test
    public void cropToRatioCutsTheCentreAtEachRatio() {
        Bitmap square = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        // Each case is {ratio width, ratio height, expected width, expected height} for a 160
        // square: 16:9 keeps the full width and cuts the height to 160 * 9 / 16 = 90, while 3:4
        // keeps the height and cuts the width to 120.
        int[][] cases = {{16, 9, 160, 90}, {9, 16, 90, 160}, {4, 3, 160, 120}, {3, 4, 120, 160}};
        // The activity and fragment are made with plain new and never created, so cropToRatio is
        // expected to work without a lifecycle.
        SelectImageTwoActivity a = new SelectImageTwoActivity();
        GradientFragment f = new GradientFragment();
        for (int[] c : cases) {
            for (Bitmap b : new Bitmap[]{a.cropToRatio(square, c[0], c[1]), f.cropToRatio(square, c[0], c[1])}) {
                assertEquals(c[2], b.getWidth());
                assertEquals(c[3], b.getHeight());
            }
        }
        // A ratio the bitmap already has returns the very same object, not a copy.
        assertSame(square, a.cropToRatio(square, 1, 1));
        assertSame(square, f.cropToRatio(square, 1, 1));
        Bitmap wide = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        wide.setPixel(250, 0, Color.RED);
        // Cutting a 1000 by 500 bitmap to 1:1 keeps the centred 500 by 500 block starting at x =
        // (1000 - 500) / 2 = 250, so the red pixel at (250, 0) becomes the crop's (0, 0).
        assertEquals(Color.RED, a.cropToRatio(wide, 1, 1).getPixel(0, 0));
        assertEquals(Color.RED, f.cropToRatio(wide, 1, 1).getPixel(0, 0));
    }

    @Test
    public void aPickedPictureWithoutDataShowsTheDialog() {
        SelectImageTwoActivity a = start(null);
        // A cancelled gallery reply shows no dialog.
        a.onActivityResult(9072, Activity.RESULT_CANCELED, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // An OK reply with no data intent shows the picUpImg message instead of cropping; its
        // positive button only dismisses it, starting nothing and leaving the screen open.
        a.onActivityResult(9072, Activity.RESULT_OK, null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.picUpImg), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void theRadiusNeverGoesUnderTwo() {
        SelectImageTwoActivity a = start(null);
        a.viewPager.setCurrentItem(2, false);
        idle(1000);
        View g = page(a.viewPager);
        SeekBar radius = g.findViewById(R.id.seek_radial);
        // Each pair is {bar progress, radius in the result}: 0 and 1 are raised to 2, and 3 passes
        // unchanged. The same activity finishes again on each pass, and result reads the latest
        // result intent.
        for (int[] c : new int[][]{{0, 2}, {1, 2}, {3, 3}}) {
            radius.setProgress(c[0]);
            click(g, R.id.done_Go);
            assertEquals(c[1], result(a).getInt("prog_radious"));
        }
    }
}
