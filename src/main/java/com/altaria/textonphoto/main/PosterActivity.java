package com.altaria.textonphoto.main;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * The poster editor.
 */
public class PosterActivity extends Activity {

    /** The picture handed to CropActivity to be made into a sticker. */
    public static Bitmap stickerBitmap;
}
