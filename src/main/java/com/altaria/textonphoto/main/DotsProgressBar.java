/*
 * Custom view that draws a centred row of equal dots and moves one highlighted dot back and forth
 * every 300 ms. A Ticker runnable posted on a Handler advances activeIndex, invalidates the view
 * and re-posts itself. restart() resets the index and re-posts the tick; it runs at construction
 * and on each attach, and a detach removes the pending tick. onMeasure fixes the height to the dot
 * diameter plus vertical padding and takes the width straight from the spec. onDraw spaces the
 * dots across that width.
 */
package com.altaria.textonphoto.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {

    /**
     * Cached by onMeasure and read by onDraw to centre the row.
     */
    private int measuredWidth;
    private int measuredHeight;

    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float dotRadius;

    /**
     * Bound to the looper of the thread that builds the view, so ticks run on that thread.
     */
    private Handler handler = new Handler();

    private Runnable tickRunnable = new Ticker();

    private int activeIndex = 0;

    /**
     * Gap between the edges of neighbouring dots, added after each diameter when stepping x.
     */
    private int dotSpacing = 7;

    private int dotsCount = 6;

    /**
     * +1 while the highlight moves right and -1 while it moves left. Ticker flips it at either
     * end.
     */
    private int direction = 1;

    public DotsProgressBar(Context context) {
        super(context);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // A radius of 8 gives a diameter of 16, which is also the measured height before padding.
        dotRadius = 8;
        this.activePaint.setStyle(Paint.Style.FILL);
        this.activePaint.setColor(Color.parseColor("#000000"));
        this.inactivePaint.setStyle(Paint.Style.FILL);
        this.inactivePaint.setColor(Color.parseColor("#F0E8D0"));
        // Posts a tick even before the view is attached. onAttachedToWindow clears it and posts
        // again.
        restart();
    }

    public void restart() {
        // Set to -1 so the first tick moves it to 0 when direction is 1. The tick keeps going
        // until its callbacks are removed, as they are when the view detaches.
        activeIndex = -1;
        // Removing first keeps a single tick chain, so repeated restarts do not stack chains and
        // speed up the motion.
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting tick while the view is off the window. The next attach starts
        // it again through restart().
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This centres the row horizontally. Example: width 200, 6 dots, radius 8, spacing 7 gives
        // (200 - 96 - 35) / 2 + 8 = 42.5 for the first centre.
        float x = (measuredWidth - dotsCount * dotRadius * 2 - (dotsCount - 1) * dotSpacing) / 2 + dotRadius;
        // The height is divided as an int: a height of 16 gives y = 8. Equal top and bottom
        // padding adds to the height evenly, so the dots stay centred.
        float y = measuredHeight / 2;

        for (int i = 0; i < dotsCount; i++) {
            canvas.drawCircle(x, // cx
                    y, // cy
                    i == activeIndex ? dotRadius : dotRadius, // Radius
                    i == activeIndex ? activePaint : inactivePaint // Paint
            );
            x += dotRadius * 2 + dotSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Ignores the height spec. With radius 8 and padding of 4 on top and bottom, the height is
        // 16 + 8 = 24.
        measuredHeight = (int) this.dotRadius * 2 + getPaddingBottom() + getPaddingTop();

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    // Moves the active dot back and forth across the row
    class Ticker implements Runnable {
        public void run() {
            // With 6 dots the index runs 0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 1 and so on. Stepping
            // past an end reflects it one place back inside the row.
            activeIndex += direction;
            if (activeIndex < 0) {
                activeIndex = 1;
                direction = 1;
            } else if (activeIndex > dotsCount - 1) {
                // With one dot there is no neighbour to bounce to, so the index stays 0 and the
                // direction stays 1.
                if ((dotsCount - 2) >= 0) {
                    activeIndex = dotsCount - 2;
                    direction = -1;
                } else {
                    activeIndex = 0;
                    direction = 1;
                }
            }
            invalidate();
            // The tick re-posts itself until restart() or a detach removes the callback.
            handler.postDelayed(tickRunnable, 300);
        }
    }

    /**
     * An activeIndex beyond the new end is pulled back by the next tick. For example, index 5 with
     * a new count of 3 becomes 1 with direction -1.
     */
    public void setDotsCount(int dotsCount) {
        this.dotsCount = dotsCount;
    }

}
