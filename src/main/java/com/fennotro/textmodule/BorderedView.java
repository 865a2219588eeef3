package com.fennotro.textmodule;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A poster layer: a frame (child 0) that shows while the layer is touched, and a lock that stops
 * its touch handling until it is unlocked.
 */
public abstract class BorderedView extends RelativeLayout {

    public boolean locked = false;
    private final View border;
    private View.OnTouchListener touchListener;

    public BorderedView(Context context) {
        super(context);
        border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        float density = getResources().getDisplayMetrics().density;
        // A 2 dp line dashed as 6 dp strokes with 4 dp gaps.
        frame.setStroke(Math.round(2 * density), 0xFFFF9800, 6 * density, 4 * density);
        border.setBackground(frame);
        border.setVisibility(GONE);
        // Added first, so the frame is child 0 and drawn beneath the layer's content.
        addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBorderVisibility(boolean visible) {
        border.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The listener that moves and turns the layer; it is kept to be restored on unlock. */
    public void setTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
        // While locked, the listener is only stored, ready to be attached on unlock.
        if (!locked) {
            setOnTouchListener(listener);
        }
    }

    /** Locks (true) or unlocks (false) the layer and returns the new state. */
    public boolean applyLock(boolean lock) {
        // True removes all touch handling; false puts back the listener last given to
        // setTouchListener.
        setOnTouchListener(lock ? null : touchListener);
        return lock;
    }
}
