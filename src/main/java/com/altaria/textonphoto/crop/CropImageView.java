package com.altaria.textonphoto.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted in the view with a crop window over it. A corner drags two sides (keeping
 * the ratio when it is fixed), the inside moves the whole window; the window stays on the
 * picture. getCroppedImage gives the part of the bitmap under the window.
 */
public class CropImageView extends ImageView {

    private final Paint borderPaint = new Paint();
    private final Paint shadePaint = new Paint();
    /**
     * Touch reach for a corner and snap distance to the picture's sides, both scaled by screen
     * density.
     */
    private final float cornerRadius;
    private final float snapRadius;

    private Bitmap bitmap;
    /** Where the bitmap is shown in the view. */
    private final Rect imageRect = new Rect();
    /**
     * Read on every drag; changing it alone does not refit the window until layoutWindow runs
     * again.
     */
    private boolean fixedAspectRatio = false;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    /**
     * Null between gestures. The offsets are added to each move so the dragged point keeps its
     * place under the finger.
     */
    private EdgeHandler touchedHandler;
    private float touchOffsetX;
    private float touchOffsetY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = 24 * density;
        snapRadius = 3 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Before the view has a size, layoutWindow returns early and onSizeChanged lays the window
        // out later.
        bitmap = bm;
        layoutWindow();
    }

    /**
     * Only the next drag sees this. The window is refitted when the ratio, the bitmap or the view
     * size changes.
     */
    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    /** Sets the ratio as width x : height y and fits the window to it at once. */
    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        layoutWindow();
    }

    private float aspectRatio() {
        // The cast keeps the division from truncating: 16 : 9 gives 1.777, not 1. A y of 0 gives
        // infinity.
        return (float) aspectRatioX / aspectRatioY;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutWindow();
    }

    /**
     * Finds where the bitmap shows and opens the window over it: all of it in free mode, else the
     * largest centred part at the ratio.
     */
    private void layoutWindow() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // FIT_CENTER scale. A 2000x1000 bitmap in a 1080x1500 view gives min(0.54, 1.5) = 0.54,
        // shown 1080x540, so imageRect is (0, 480, 1080, 1020).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        int shownWidth = Math.round(bitmap.getWidth() * scale);
        int shownHeight = Math.round(bitmap.getHeight() * scale);
        imageRect.set((getWidth() - shownWidth) / 2, (getHeight() - shownHeight) / 2,
                (getWidth() + shownWidth) / 2, (getHeight() + shownHeight) / 2);
        float width = imageRect.width();
        float height = imageRect.height();
        if (fixedAspectRatio) {
            // Trims the longer way to the ratio. In that 1080x540 example a 1 : 1 ratio gives a
            // 540x540 window, centred.
            if (width / height > aspectRatio()) {
                width = height * aspectRatio();
            } else {
                height = width / aspectRatio();
            }
        }
        // The sides are enum state, so every CropImageView shares this one window.
        Edge.LEFT.setCoordinate(imageRect.exactCenterX() - width / 2);
        Edge.RIGHT.setCoordinate(imageRect.exactCenterX() + width / 2);
        Edge.TOP.setCoordinate(imageRect.exactCenterY() - height / 2);
        Edge.BOTTOM.setCoordinate(imageRect.exactCenterY() + height / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float left = Edge.LEFT.value(), top = Edge.TOP.value(), right = Edge.RIGHT.value(), bottom = Edge.BOTTOM.value();
        // The top and bottom bands span the picture's full width, while the side bands stay
        // between top and bottom. No spot is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, top, shadePaint);
        canvas.drawRect(imageRect.left, bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, top, left, bottom, shadePaint);
        canvas.drawRect(right, top, imageRect.right, bottom, shadePaint);
        canvas.drawRect(left, top, right, bottom, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch outside the window and its corners returns false, so the gesture is not
                // taken.
                touchedHandler = findHandler(x, y);
                if (touchedHandler == null) {
                    return false;
                }
                // Keeps a scrolling parent from taking the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchedHandler != null) {
                    // Moves the target from the finger to the corner or centre grabbed on the down
                    // event.
                    x += touchOffsetX;
                    y += touchOffsetY;
                    if (fixedAspectRatio) {
                        touchedHandler.moveEdges(x, y, aspectRatio(), imageRect, snapRadius);
                    } else {
                        touchedHandler.clampEdges(x, y, imageRect, snapRadius);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedHandler = null;
                return true;
        }
        return false;
    }

    /**
     * The handler for a touch: a corner within reach drags that corner, a touch inside moves the
     * window. The offset keeps the dragged point where it was under the finger.
     */
    private EdgeHandler findHandler(float x, float y) {
        Edge[] horizontal = {Edge.LEFT, Edge.RIGHT};
        Edge[] vertical = {Edge.TOP, Edge.BOTTOM};
        for (Edge h : horizontal) {
            for (Edge v : vertical) {
                // Corners are tried before the inside, so a touch near a corner drags it even
                // inside the window. In a small window the first corner within reach wins.
                if (Math.hypot(x - h.value(), y - v.value()) <= cornerRadius) {
                    touchOffsetX = h.value() - x;
                    touchOffsetY = v.value() - y;
                    return new PairEdgeHandler(h, v);
                }
            }
        }
        if (x > Edge.LEFT.value() && x < Edge.RIGHT.value() && y > Edge.TOP.value() && y < Edge.BOTTOM.value()) {
            // The offset is to the window's centre, which CenterEdgeHandler is given.
            touchOffsetX = (Edge.LEFT.value() + Edge.RIGHT.value()) / 2 - x;
            touchOffsetY = (Edge.TOP.value() + Edge.BOTTOM.value()) / 2 - y;
            return new CenterEdgeHandler();
        }
        return null;
    }

    /** The part of the original bitmap under the window, in the bitmap's own pixels. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // One scale serves both axes because FIT_CENTER keeps the bitmap's ratio. Example: 2000 /
        // 1080 ≈ 1.85, so a left side 100 px into the picture is pixel 185.
        float scale = (float) bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((Edge.LEFT.value() - imageRect.left) * scale));
        int y = Math.max(0, Math.round((Edge.TOP.value() - imageRect.top) * scale));
        // Rounding can push x + width past the bitmap, which createBitmap rejects, so width and
        // height are cut to what is left.
        int width = Math.min(bitmap.getWidth() - x, Math.round(Edge.getWidth() * scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(Edge.getHeight() * scale));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }
}
