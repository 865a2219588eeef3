/*
 * Holds static tables of drawable resource names, which other screens turn into resources by name,
 * together with small factories for interface typefaces, fade animations and bitmaps. Each
 * typeface getter builds a system font family through Typeface.create and ignores its Context.
 * Several getters return another getter's result, so changing loadTabTypeface also changes button
 * text, loadTitleTypeface also changes the app name, and getBodyTypeface also changes the font and
 * default faces. loadScaledBitmap opens the picked uri twice, first to read only its size and then
 * to decode it at a reduced sample size.
 */
package com.altaria.textonphoto.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.utility.ImageUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The names of the app's art (drawable resources, by category), its interface typefaces and
 * animations, and bitmap helpers.
 */
public class DrawableHelper {

    // Backgrounds by category, in tab order; BackgroundFragment finds a name's tab by its first
    // letter.
    public static final String[] backgroundCat1 = {"love_1", "love_2"};
    public static final String[] backgroundCat2 = {"wedding_1", "wedding_2"};
    public static final String[] backgroundCat3 = {"minimal_1", "minimal_2"};
    public static final String[] backgroundCat4 = {"floral_1", "floral_2"};
    public static final String[] backgroundCat5 = {"retro_1", "retro_2"};
    public static final String[] backgroundCat6 = {"elegant_1", "elegant_2"};
    public static final String[] backgroundCat7 = {"nature_1", "nature_2"};
    public static final String[] backgroundCat8 = {"party_1", "party_2"};
    public static final String[] backgroundCat9 = {"ink_1", "ink_2"};
    public static final String[] backgroundCat10 = {"cosmic_1", "cosmic_2"};
    public static final String[] backgroundCat11 = {"abstract_1", "abstract_2"};
    /**
     * PosterActivity uses a tapped list position directly as an index into this array, so its
     * order must match the list's order.
     */
    public static final String[] textures = {"texture_1", "texture_2"};

    /** One picture a background tab, the textures last: the category grid and its tab icons. */
    public static final String[] backgroundNames = {"love_1", "wedding_1", "minimal_1", "floral_1", "retro_1",
            "elegant_1", "nature_1", "party_1", "ink_1", "cosmic_1", "abstract_1", "texture_1"};
    /**
     * The same array object as backgroundNames, not a copy: a change made through either name
     * shows in both.
     */
    public static final String[] categoryIcons = backgroundNames;

    // Stickers by category.
    public static final String[] ornaments = {"st_ornaments_1", "st_ornaments_2"};
    /**
     * Like the background names, these are drawable resource names, so renaming a drawable means
     * renaming its entry here.
     */
    public static final String[] shape = {"st_shape_1", "st_shape_2"};
    public static final String[] circle = {"st_circle_1", "st_circle_2"};
    public static final String[] emoji = {"st_emoji_1", "st_emoji_2"};
    public static final String[] banner = {"st_banner_1", "st_banner_2"};
    public static final String[] sports = {"st_sports_1", "st_sports_2"};
    public static final String[] birth = {"st_birth_1", "st_birth_2"};
    public static final String[] decorat = {"st_decorat_1", "st_decorat_2"};
    public static final String[] party = {"st_party_1", "st_party_2"};
    public static final String[] music = {"st_music_1", "st_music_2"};
    public static final String[] love = {"st_love_1", "st_love_2"};
    public static final String[] college = {"st_college_1", "st_college_2"};
    public static final String[] nature = {"st_nature_1", "st_nature_2"};
    public static final String[] word = {"st_word_1", "st_word_2"};
    public static final String[] animal = {"st_animal_1", "st_animal_2"};
    public static final String[] cartoon = {"st_cartoon_1", "st_cartoon_2"};

    /**
     * Typeface.create with a family name falls back to the default face when the device has no
     * such family.
     */
    public static Typeface loadTabTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface loadTitleTypeface(Context context) {
        return Typeface.create("serif", Typeface.BOLD_ITALIC);
    }

    /**
     * Shares the title face, so any change to loadTitleTypeface also changes the app name.
     */
    public static Typeface getAppNameTypeface(Context context) {
        return loadTitleTypeface(context);
    }

    public static Typeface getHeaderTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.BOLD);
    }

    /**
     * Shares the tab face, so tabs and buttons always look alike.
     */
    public static Typeface getButtonTypeface(Context context) {
        return loadTabTypeface(context);
    }

    public static Typeface getBodyTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getLabelTypeface(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    /**
     * The same face as body text, as is loadTypeface below.
     */
    public static Typeface getFontTypeface(Context context) {
        return getBodyTypeface(context);
    }

    public static Typeface loadTypeface(Context context) {
        return getBodyTypeface(context);
    }

    /**
     * AnimationUtils inflates a new Animation on every call, so callers never share one
     * animation's state.
     */
    public static Animation loadShowAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.fade_in);
    }

    public static Animation loadHideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.fade_out);
    }

    /**
     * Decodes a picked picture, sampled down to no less than the smaller of the given sides; an
     * unreadable uri gives null.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, float width, float height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        // The stream is closed after the bounds pass and a new one is opened below, because the
        // first decode has already consumed it.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // The target side is the smaller requested side, truncated by the int cast; for example
        // 720.6 by 1280 gives 720.
        options.inSampleSize = ImageUtils.calculateInSampleSize(options.outWidth, options.outHeight, (int) Math.min(width, height));
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // width and height must both be positive, since Bitmap.createBitmap throws
        // IllegalArgumentException otherwise.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The drawable is stretched to fill the whole bitmap and keeps these bounds afterwards,
        // which matters if it is also shown somewhere else.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
