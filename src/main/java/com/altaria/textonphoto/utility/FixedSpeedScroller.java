package com.altaria.textonphoto.utility;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller that takes the same time for every page change, however far it goes.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * In milliseconds, as Scroller takes durations.
     */
    private static final int DURATION = 400;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Only the four-argument call is replaced; a caller passing its own duration keeps it.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
