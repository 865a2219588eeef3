/*
 * Tests saving poster templates end to end. The editor builds and saves a poster, and the home
 * screen's first pager page lists saved templates in a grid. Tapping an entry reopens it and a
 * long press deletes it. Native graphics mode lets real bitmaps be drawn and saved as thumbnails.
 * The first listing check relies on each test starting with no saved templates.
 */
package com.altaria.textonphoto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.storage.TemplateData;
import com.fennotro.demo.view.StickerView;
import com.fennotro.textmodule.TextInfo;
import com.fennotro.textmodule.TextStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplatesTest {

    static void idle() {
        // Runs every main-looper task that is already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes a poster in the editor: the text moved onto a texture, a sticker on top; then saves it. */
    static PosterActivity savePoster(String words) {
        // The editor takes its poster image from this static preview bitmap; its 300-pixel width
        // is later expected as the reopened poster's width.
        SelectFontsActivity.previewBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class)
                .putExtra("ratio", "16:9").putExtra("profile", "Color").putExtra("hex", "ff336699")
                .putExtra("fontName", "Retro/tomson_talks.ttf").putExtra("positionIs", 7);
        PosterActivity editor = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        idle();
        // Child 1 of the poster layout is the text layer.
        TextStickerView text = (TextStickerView) ((RelativeLayout) editor.findViewById(R.id.poster)).getChildAt(1);
        text.setText(words);
        text.setBgDrawable("texture_2");
        text.setTranslationX(25);
        text.setRotation(30);
        // onResult adds the st_party_2 sticker as the next child, index 2, where the reopen test
        // looks for it.
        editor.onResult("st_party_2", "colored", "");
        idle();
        // Saving stores the template with its text and sticker and writes a thumbnail file,
        // confirmed by the Template saved toast.
        editor.findViewById(R.id.btn_save).performClick();
        return editor;
    }

    static GridView homeGrid() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The page fragment is found by the tag FragmentPagerAdapter gives page 0,
        // android:switcher:<pager id>:0, and its root view is the grid.
        return (GridView) home.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
    }

    static TemplateData item(GridView grid, int position) {
        return (TemplateData) grid.getAdapter().getItem(position);
    }

    @Test
    public void savedPostersAreListedNewestFirstWithTheirThumbnails() {
        assertEquals(0, homeGrid().getAdapter().getCount());
        savePoster("first");
        assertEquals("Template saved", ShadowToast.getTextOfLatestToast());
        savePoster("second");

        GridView grid = homeGrid();
        assertEquals(2, grid.getAdapter().getCount());
        // Newest first means the later save, which has the larger id, sits at position 0.
        assertTrue(item(grid, 0).getTemplateId() > item(grid, 1).getTemplateId());
        assertTrue(item(grid, 0).getThumbUri().contains("thumb"));
        assertTrue(new File(item(grid, 0).getThumbUri()).exists());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void aTappedTemplateReopensAsSaved() {
        PosterActivity saved = savePoster("reopen me");
        TextInfo savedText = ((TextStickerView) ((RelativeLayout) saved.findViewById(R.id.poster)).getChildAt(1)).getTextInfo();
        GridView grid = homeGrid();
        // Tapping entry 0 records an intent on the home screen, which is then used to build a
        // fresh editor.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Intent open = shadowOf((MainActivity) grid.getContext()).getNextStartedActivity();
        PosterActivity editor = Robolectric.buildActivity(PosterActivity.class, open).setup().get();
        idle();
        RelativeLayout poster = (RelativeLayout) editor.findViewById(R.id.poster);
        // Three children come back, with the text at index 1 and the sticker at index 2 as saved;
        // posX is compared with half a pixel of slack.
        assertEquals(3, poster.getChildCount());
        assertEquals(300, poster.getWidth());
        TextInfo text = ((TextStickerView) poster.getChildAt(1)).getTextInfo();
        assertEquals("reopen me", text.getText());
        assertEquals("Retro/tomson_talks.ttf", text.getFontName());
        assertEquals("texture_2", text.getBgDrawable());
        assertEquals(savedText.getPosX(), text.getPosX(), 0.5f);
        assertEquals(30f, text.getRotation(), 0.01f);
        assertEquals("st_party_2", ((StickerView) poster.getChildAt(2)).getComponentInfo().getResId());
    }

    @Test
    public void aLongPressDeletesATemplateAndTheGridUpdates() {
        savePoster("older");
        savePoster("newer");
        GridView grid = homeGrid();
        int older = item(grid, 1).getTemplateId();
        View newest = grid.getChildAt(0);
        // The long-click listener is called directly on position 0, the newer template; after
        // idling, the adapter holds only the older one.
        grid.getOnItemLongClickListener().onItemLongClick(grid, newest, 0, 0);
        idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(older, item(grid, 0).getTemplateId());
    }
}
