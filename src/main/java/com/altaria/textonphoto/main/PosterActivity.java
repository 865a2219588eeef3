/*
 * Builds a poster as a RelativeLayout whose layers are stacked in the order they were added; every
 * loop over layers skips the poster's child 0. onCreate wires the tool buttons, the font and
 * sticker pagers and the picker lists, then either rebuilds a saved template or shows
 * SelectFontsActivity.previewBitmap and adds one text. selectedLayer, set by addLayer and by each
 * layer's touch callback, is what font, texture and nudge actions work on. A picture sticker goes
 * through three steps: the pick result is decoded into the static stickerBitmap, CropActivity
 * crops it, and its croppedBitmap becomes a StickerView. saveTemplate writes PNG files and
 * database rows, and openTemplate reads them back.
 */
package com.altaria.textonphoto.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.adapter.BackgroundChoiceAdapter;
import com.altaria.textonphoto.adapter.CategoryPagerAdapter;
import com.altaria.textonphoto.adapter.FontCategoryPagerAdapter;
import com.altaria.textonphoto.adapter.ImageChoiceAdapter;
import com.altaria.textonphoto.adapter.LayerDragAdapter;
import com.altaria.textonphoto.adapter.RecyclerItemClickListener;
import com.altaria.textonphoto.fragment.ResultCallback;
import com.altaria.textonphoto.storage.RepeatTouchListener;
import com.altaria.textonphoto.storage.TemplateData;
import com.altaria.textonphoto.storage.TemplateDatabase;
import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.StickerView;
import com.fennotro.textmodule.BorderedView;
import com.fennotro.textmodule.TextInfo;
import com.fennotro.textmodule.TextStickerView;
import com.fennotro.textmodule.gesture.TransformTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The poster editor: the chosen background with texts and stickers over it, each moved and turned
 * by touch. Its tool bar opens one panel at a time: fonts, stickers, a picture sticker, text
 * backgrounds, poster backgrounds, the layer list and the nudge arrows. Save keeps the poster as
 * a template; started with "templateId" it reopens one.
 */
public class PosterActivity extends Activity implements View.OnClickListener, OnFontSelectedListener,
        ResultCallback, TransformTouchListener.TouchCallback {

    /** The picture handed to CropActivity to be made into a sticker. */
    public static Bitmap stickerBitmap;

    /**
     * The two request codes tell the picker result and the crop result apart in onActivityResult.
     */
    static final int REQUEST_PICTURE = 21;
    static final int REQUEST_CROP = 22;
    /**
     * The position of each id here is the index that showPanel takes: fonts 0, stickers 1,
     * textures 2, backgrounds 3, layers 4, arrows 5.
     */
    static final int[] PANELS = {R.id.panel_fonts, R.id.panel_stickers, R.id.texture_list, R.id.background_list,
            R.id.layer_list, R.id.panel_move};
    /** Kept by index of PANELS: the picker adapters give their lists new ids. */
    View[] panels = new View[PANELS.length];

    RelativeLayout poster;
    ImageView posterBackground;
    RecyclerView layerList;
    /**
     * The target of font, texture and nudge actions; null until the first layer is added or
     * touched.
     */
    View selectedLayer;
    /**
     * The asset path of the font chosen last; every new text layer is given it.
     */
    String fontName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        poster = (RelativeLayout) findViewById(R.id.poster);
        posterBackground = (ImageView) findViewById(R.id.poster_background);
        // May be null, in which case new texts keep TextStickerView's own font.
        fontName = getIntent().getStringExtra("fontName");
        for (int i = 0; i < PANELS.length; i++) {
            // Looked up once here, so showPanel keeps working on these same views later on.
            panels[i] = findViewById(PANELS[i]);
        }

        // A single listener serves all of these buttons, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.btn_bck, R.id.btn_text, R.id.btn_save, R.id.tool_fonts, R.id.tool_stickers,
                R.id.tool_photo, R.id.tool_textures, R.id.tool_backgrounds, R.id.tool_layers, R.id.tool_move}) {
            findViewById(id).setOnClickListener(this);
        }
        ViewPager fontPager = (ViewPager) findViewById(R.id.font_pager);
        fontPager.setAdapter(new FontCategoryPagerAdapter(this, getFragmentManager()));
        // Opens the font pager on the tab passed in "positionIs", or the first tab; false jumps
        // there without scrolling.
        fontPager.setCurrentItem(getIntent().getIntExtra("positionIs", 0), false);
        ((TabLayout) findViewById(R.id.font_tabs)).setupWithViewPager(fontPager);
        ViewPager stickerPager = (ViewPager) findViewById(R.id.sticker_pager);
        stickerPager.setAdapter(new CategoryPagerAdapter(this, getFragmentManager()));
        ((TabLayout) findViewById(R.id.sticker_tabs)).setupWithViewPager(stickerPager);

        RecyclerView textureList = setUpList(R.id.texture_list, new ImageChoiceAdapter(this, DrawableHelper.textures));
        textureList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Sets the texture behind the selected text only; a selected sticker, or no
                // selection, ignores the tap.
                if (selectedLayer instanceof TextStickerView) {
                    ((TextStickerView) selectedLayer).setBgDrawable(DrawableHelper.textures[position]);
                }
            }
        }));
        // Lists the same names that the tap handler below resolves by position, so the two stay in
        // step.
        RecyclerView backgroundList = setUpList(R.id.background_list, new BackgroundChoiceAdapter(this, DrawableHelper.backgroundNames));
        backgroundList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The picture is centre-cropped to the poster, whose size has the chosen ratio.
                posterBackground.setImageResource(getResources().getIdentifier(DrawableHelper.backgroundNames[position],
                        "drawable", getPackageName()));
            }
        }));
        layerList = (RecyclerView) findViewById(R.id.layer_list);
        layerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ImageView pressedImage = (ImageView) findViewById(R.id.img_pressed);
        View.OnClickListener nudge = new NudgeListener();
        for (int id : new int[]{R.id.btn_up, R.id.btn_down, R.id.btn_left, R.id.btn_right}) {
            // Each arrow gets its own RepeatTouchListener, all sharing one NudgeListener, which
            // works out the direction from the arrow's id.
            findViewById(id).setOnTouchListener(new RepeatTouchListener(400, 100, pressedImage, nudge));
        }

        // Checked with hasExtra, so the default of 0 below is never used.
        if (getIntent().hasExtra("templateId")) {
            openTemplate(getIntent().getIntExtra("templateId", 0));
        } else {
            // The bitmap is left in a static field of SelectFontsActivity; when it is null,
            // showBackground does nothing and only the text is added.
            showBackground(SelectFontsActivity.previewBitmap);
            addText();
        }
    }

    private RecyclerView setUpList(int id, RecyclerView.Adapter adapter) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        return list;
    }

    /** Shows the background and gives the poster its size, which has the chosen ratio. */
    private void showBackground(Bitmap background) {
        // A null bitmap leaves the poster at its layout size.
        if (background == null) {
            return;
        }
        posterBackground.setImageBitmap(background);
        // The poster is sized in pixels to match the bitmap, so a 1080 by 1350 bitmap gives a 1080
        // by 1350 poster with the same ratio; requestLayout makes the changed params take effect.
        poster.getLayoutParams().width = background.getWidth();
        poster.getLayoutParams().height = background.getHeight();
        poster.requestLayout();
    }

    /** A new text layer saying the default text, in the font chosen last. */
    private void addText() {
        TextStickerView text = new TextStickerView(this);
        text.setText(getString(R.string.default_text));
        if (fontName != null) {
            text.setFont(fontName);
        }
        // New texts are centred and selected at once, so tool actions apply to them straight away.
        addLayer(text, true);
    }

    /** Puts a layer on top of the poster, centred when new, and selects it. */
    private void addLayer(final BorderedView layer, boolean centred) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only new layers are centred; reopened layers get their saved place, which a centring
        // rule would otherwise override.
        if (centred) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // addView appends the view, so each new layer lands on top of the stack.
        poster.addView(layer, params);
        // The callback is this activity, so touching a layer selects it through onTouchBegin and
        // lifting the finger hides its border through onTouchEnd.
        TransformTouchListener touchListener = new TransformTouchListener().setRotatable(true).setCallback(this);
        if (layer instanceof TextStickerView) {
            // Only text layers get a double-tap detector, which opens the text editor; stickers do
            // not.
            touchListener.setGestureDetector(new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    editText((TextStickerView) layer);
                    return true;
                }
            }));
        }
        layer.setTouchListener(touchListener);
        selectedLayer = layer;
    }

    /** Asks for the text layer's new words. */
    private void editText(final TextStickerView layer) {
        final EditText input = new EditText(this);
        // Starts from the current words; only OK applies the edit, and dismissing the dialog
        // leaves the text as it was.
        input.setText(layer.getText());
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        layer.setText(input.getText().toString());
                    }
                })
                .show();
    }

    /** Opens the panel of that PANELS index, or closes it when it is open. */
    private void showPanel(int index) {
        for (int i = 0; i < panels.length; i++) {
            // At most one panel is ever visible. Example: with panel 0 open, showPanel(2) hides 0
            // and shows 2; with panel 2 open, showPanel(2) hides all of them.
            panels[i].setVisibility(i == index && panels[i].getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    /** The layer list, top layer first, with each layer's lock. */
    private void showLayers() {
        ArrayList<Pair<Long, View>> layers = new ArrayList<>();
        // Walks from the top child down to child 1, so 4 children give the entries 3, 2 and 1;
        // each child index becomes the item's id.
        for (int i = poster.getChildCount() - 1; i > 0; i--) {
            layers.add(new Pair<Long, View>((long) i, poster.getChildAt(i)));
        }
        layerList.setAdapter(new LayerDragAdapter(this, layers, R.layout.layer_item, R.id.drag_handle, false));
        // The adapter is rebuilt first, but showPanel toggles, so a second tap on the layers tool
        // closes the list.
        showPanel(4);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_bck) {
            onBackPressed();
        } else if (id == R.id.btn_text) {
            addText();
        } else if (id == R.id.btn_save) {
            saveTemplate();
        } else if (id == R.id.tool_fonts) {
            showPanel(0);
        } else if (id == R.id.tool_stickers) {
            showPanel(1);
        } else if (id == R.id.tool_photo) {
            // The picked picture comes back as REQUEST_PICTURE and is then sent on to be cropped.
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICTURE);
        } else if (id == R.id.tool_textures) {
            showPanel(2);
        } else if (id == R.id.tool_backgrounds) {
            showPanel(3);
        } else if (id == R.id.tool_layers) {
            showLayers();
        } else if (id == R.id.tool_move) {
            showPanel(5);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results from either request are dropped.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICTURE && data != null) {
            try {
                // Decoded at a size to suit the poster, then handed over through the static field
                // rather than through the intent.
                stickerBitmap = DrawableHelper.loadScaledBitmap(this, data.getData(), poster.getWidth(), poster.getHeight());
                startActivityForResult(new Intent(this, CropActivity.class).putExtra("value", "sticker"), REQUEST_CROP);
            } catch (IOException e) {
                // On a read error the trace is printed and no crop is started.
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CROP) {
            StickerView sticker = new StickerView(this);
            // The picture comes from CropActivity's static field; the empty second argument is the
            // file path, which saveTemplate fills in when it writes the picture.
            sticker.setBitmap(CropActivity.croppedBitmap, "");
            addLayer(sticker, true);
        }
    }

    @Override
    public void onFontSelected(String categoryName, String fontName) {
        // Kept even when no text is selected, so the next new text uses it.
        this.fontName = fontName;
        if (selectedLayer instanceof TextStickerView) {
            ((TextStickerView) selectedLayer).setFont(fontName);
        }
    }

    /** A sticker tapped in a category: its drawable name and the category's colour mode. */
    @Override
    public void onResult(String imageName, String colorMode, String name) {
        StickerView sticker = new StickerView(this);
        sticker.setDrawable(imageName, colorMode);
        // Added centred and selected, on top of every other layer.
        addLayer(sticker, true);
    }

    @Override
    public void onTouchBegin(View view) {
        // Touching a layer makes it the target of the tool actions.
        selectedLayer = view;
    }

    @Override
    public void onTouchMove(View view) {
    }

    /**
     * The cast holds because only addLayer installs this callback, and it is always given a
     * BorderedView.
     */
    @Override
    public void onTouchEnd(View view) {
        ((BorderedView) view).setBorderVisibility(false);
    }

    /** Moves the selected layer a step in the arrow's direction, again and again while held. */
    class NudgeListener implements View.OnClickListener {
        @Override
        public void onClick(View arrow) {
            // With nothing selected, the arrows do nothing.
            if (selectedLayer == null) {
                return;
            }
            // A step of 2 dp in pixels; at density 3 that is 6 px for each repeat.
            float step = 2 * getResources().getDisplayMetrics().density;
            int id = arrow.getId();
            if (id == R.id.btn_up || id == R.id.btn_down) {
                // Up subtracts because view y grows downward; translation moves the layer on top
                // of its layout position.
                selectedLayer.setTranslationY(selectedLayer.getTranslationY() + (id == R.id.btn_up ? -step : step));
            } else {
                selectedLayer.setTranslationX(selectedLayer.getTranslationX() + (id == R.id.btn_left ? -step : step));
            }
        }
    }

    private static Bitmap drawView(View view) {
        // Sides are raised to at least 1 because createBitmap throws for zero, so a view that has
        // not been laid out gives a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // Draws the view and its children as they are now, so a visible selection border would
        // appear in the picture.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect on PNG, which is lossless; the try block closes the
            // stream even when writing fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Keeps the poster as a "MY_TEMP" template: a thumbnail of it, its background picture (to show
     * the same one on reopening), a TEXT_INFO row per text and a COMPONENT_INFO row per sticker;
     * a picture sticker's picture goes to a file of its own.
     */
    void saveTemplate() {
        File folder = new File(getFilesDir(), "templates");
        // Has no effect when the folder already exists.
        folder.mkdirs();
        // One stamp for every file of a save, so the thumbnail, background and sticker files of a
        // template share it in their names.
        long stamp = System.currentTimeMillis();
        try {
            // The border is hidden first so that it is not drawn into the thumbnail.
            if (selectedLayer instanceof BorderedView) {
                ((BorderedView) selectedLayer).setBorderVisibility(false);
            }
            File thumb = new File(folder, "thumb_" + stamp + ".png");
            File background = new File(folder, "background_" + stamp + ".png");
            // The thumbnail shows the whole poster with its layers, while the background file
            // holds only the background view.
            writePng(drawView(poster), thumb);
            writePng(drawView(posterBackground), background);
            TemplateData data = new TemplateData();
            data.setThumbUri(thumb.getAbsolutePath());
            data.setTempPath(background.getAbsolutePath());
            data.setType("MY_TEMP");
            // Read from the starting intent; an intent that carries only "templateId", as
            // MyTempFragment sends, gives null for each of these four values.
            data.setRatio(getIntent().getStringExtra("ratio"));
            data.setProfileType(getIntent().getStringExtra("profile"));
            data.setFrameName(getIntent().getStringExtra("backgroundName"));
            data.setTempColor(getIntent().getStringExtra("hex"));
            TemplateDatabase database = new TemplateDatabase(this);
            // The new row's id ties each text and sticker row below to this template.
            int templateId = (int) database.insertTemplate(data);
            // Starts at 1 and walks in stacking order, bottom to top.
            for (int i = 1; i < poster.getChildCount(); i++) {
                View layer = poster.getChildAt(i);
                if (layer instanceof TextStickerView) {
                    TextInfo info = ((TextStickerView) layer).getTextInfo();
                    info.setTemplateId(templateId);
                    database.insertText(info);
                } else if (layer instanceof StickerView) {
                    StickerView sticker = (StickerView) layer;
                    // An empty resource name marks a picture sticker, whose bitmap exists only in
                    // memory; the stamp and child index give it a file name unique within this
                    // save.
                    if (sticker.getComponentInfo().getResId().equals("")) {
                        File picture = new File(folder, "sticker_" + stamp + "_" + i + ".png");
                        writePng(sticker.getBitmap(), picture);
                        // Re-set with the file's path so that the component info read next points
                        // to the saved picture.
                        sticker.setBitmap(sticker.getBitmap(), picture.getAbsolutePath());
                    }
                    ComponentInfo info = sticker.getComponentInfo();
                    info.setTemplateId(templateId);
                    database.insertComponent(info);
                }
            }
            // Shown only when every write succeeded; an IOException skips it and prints the trace.
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Shows a saved template: its background, then its texts and stickers in their order. */
    void openTemplate(int templateId) {
        TemplateDatabase database = new TemplateDatabase(this);
        // tempPath is the background PNG that saveTemplate wrote; if the file cannot be decoded,
        // decodeFile gives null and the poster keeps its layout size.
        showBackground(BitmapFactory.decodeFile(database.loadTemplate(templateId).getTempPath()));
        // Each layer was saved with its place in the stacking order.
        TreeMap<Integer, BorderedView> layers = new TreeMap<>();
        for (TextInfo info : database.loadTexts(templateId)) {
            TextStickerView text = new TextStickerView(this);
            text.setTextInfo(info);
            layers.put(info.getOrder(), text);
        }
        for (ComponentInfo info : database.loadComponents(templateId, "STICKER")) {
            StickerView sticker = new StickerView(this);
            // An empty resource name means a picture sticker, decoded from its own file; any other
            // name is resolved as a drawable with its colour type.
            if (info.getResId().equals("")) {
                sticker.setBitmap(BitmapFactory.decodeFile(info.getStickerPath()), info.getStickerPath());
            } else {
                sticker.setDrawable(info.getResId(), info.getColorType());
            }
            // Position and rotation are set directly, and addLayer is called with centred false
            // below so that nothing overrides them.
            sticker.setX(info.getPosX());
            sticker.setY(info.getPosY());
            sticker.setRotation(info.getRotation());
            layers.put(info.getOrder(), sticker);
        }
        // Added in ascending order, so each layer goes on top of the ones before it and the last
        // added is selected.
        for (BorderedView layer : layers.values()) {
            addLayer(layer, false);
        }
    }
}
