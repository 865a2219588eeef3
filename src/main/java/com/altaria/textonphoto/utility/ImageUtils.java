package com.altaria.textonphoto.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Bitmap sizing and decoding shared by the choosers and the editor.
 */
public class ImageUtils {

    /**
     * A string resource drawn in the given typeface, for tab titles and dialog texts.
     */
    public static CharSequence getTypefacedText(Context context, Typeface typeface, int stringId) {
        SpannableString text = new SpannableString(context.getString(stringId));
        // The span covers the whole text and is exclusive at both ends.
        text.setSpan(new TypefaceSpan(typeface), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel, e.g. 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The largest power of two that keeps both sides at least reqSize, so a decode is never
     * smaller than asked. E.g. 2000x1200 for 300 gives 4 (500x300 still fits, 250x150 would not).
     */
    public static int calculateInSampleSize(int width, int height, int reqSize) {
        // reqSize must be positive, or the doubling never stops.
        int inSampleSize = 1;
        while (width / (inSampleSize * 2) >= reqSize && height / (inSampleSize * 2) >= reqSize) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        // The smaller request is used for both sides, so each decoded side stays at least that
        // large.
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, Math.min(reqWidth, reqHeight));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * A width x height bitmap covered with the texture repeated in both directions.
     */
    public static Bitmap loadTextureBitmap(Context context, int resId, int width, int height) {
        Bitmap texture = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // REPEAT on both axes tiles the texture from the top-left corner.
        paint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        new Canvas(bitmap).drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    /**
     * Scales the bitmap up or down to the largest size that fits in maxWidth x maxHeight with its
     * proportions kept; no bitmap gives none.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        // The tighter ratio bounds both sides, e.g. 4000x3000 into 1080x1920 gives min(0.27, 0.64)
        // = 0.27, so 1080x810.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Never below 1, so a very thin picture cannot round to a zero-sized side.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Fits a picked picture to the screen, as resizeBitmap does.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return resizeBitmap(bitmap, width, height);
    }

    static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        /**
         * The typeface is set for measuring as well as drawing, so widths match what is drawn.
         */
        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }
}
