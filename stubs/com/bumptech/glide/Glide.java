/*
 * Stand-in for the Glide image loading library (not its code): with() starts one object per
 * request that collects a source (drawable resource, file or bytes), a placeholder, an error image
 * and centre-crop, then into() decodes synchronously with BitmapFactory into an ImageView.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

public class Glide {
    private final Context context;
    private Integer resId;
    private File file;
    private byte[] bytes;
    private boolean centerCrop;
    private int placeholderResId;
    private int errorResId;

    private Glide(Context context) {
        this.context = context;
    }

    /** Starts a request. */
    public static Glide with(Context context) {
        return new Glide(context);
    }

    /** Source: a drawable resource id (0 or unknown fails the load). */
    public Glide load(Integer resId) {
        this.resId = resId;
        return this;
    }

    /** Source: an image file. */
    public Glide load(File file) {
        this.file = file;
        return this;
    }

    /** Source: encoded image bytes. */
    public Glide load(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    /** Placeholder image, shown while the source is decoded. */
    public Glide placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    /**
     * The multiplier is not used, as the decode is never made smaller than the view; the bitmap is
     * sampled down only to about the view's size when that is known.
     */
    public Glide thumbnail(float sizeMultiplier) {
        return this;
    }

    /** There is no animation, so nothing to do. */
    public Glide dontAnimate() {
        return this;
    }

    /** The view gets ScaleType.CENTER_CROP. */
    public Glide centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Error image, shown when the source is missing or cannot be decoded. */
    public Glide error(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    /** Placeholder first, then the decoded bitmap, or the error image on failure. */
    public void into(ImageView view) {
        // A null view is ignored here, unlike Glide, which throws.
        if (view == null) {
            return;
        }
        if (centerCrop) {
            // Only the view's scale type is set here, while Glide crops the bitmap itself.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (placeholderResId != 0) {
            setResource(view, placeholderResId);
        }
        Bitmap bitmap = null;
        try {
            // This decodes at once on the calling thread and keeps nothing, unlike Glide, which
            // loads in the background and caches the result.
            bitmap = decode(context != null ? context : view.getContext(), view);
        } catch (Exception | OutOfMemoryError e) {
            bitmap = null;
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (errorResId != 0) {
            setResource(view, errorResId);
        }
    }

    private static void setResource(ImageView view, int id) {
        try {
            view.setImageResource(id);
        } catch (RuntimeException e) {
            view.setImageDrawable(null);
        }
    }

    private Bitmap decode(Context ctx, ImageView view) {
        if (resId == null && file == null && bytes == null) {
            return null;
        }
        if ((resId != null && resId == 0) || (file != null && !file.isFile())
                || (bytes != null && bytes.length == 0)) {
            return null;
        }
        if (resId != null) {
            ctx.getResources().getResourceName(resId); // throws for an unknown id
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeWith(ctx, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, view);
        options.inJustDecodeBounds = false;
        return decodeWith(ctx, options);
    }

    private Bitmap decodeWith(Context ctx, BitmapFactory.Options options) {
        if (resId != null) {
            return BitmapFactory.decodeResource(ctx.getResources(), resId, options);
        }
        if (file != null) {
            return BitmapFactory.decodeFile(file.getPath(), options);
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /** Largest power of two that keeps the bitmap at least as big as the view (1 if unknown). */
    private static int sampleSize(int width, int height, ImageView view) {
        int targetW = view.getWidth();
        int targetH = view.getHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (targetW <= 0 && lp != null && lp.width > 0) {
            targetW = lp.width;
        }
        if (targetH <= 0 && lp != null && lp.height > 0) {
            targetH = lp.height;
        }
        if (targetW <= 0 || targetH <= 0 || width <= 0 || height <= 0) {
            return 1;
        }
        int sample = 1;
        while (width / (sample * 2) >= targetW && height / (sample * 2) >= targetH) {
            sample *= 2;
        }
        return sample;
    }
}
