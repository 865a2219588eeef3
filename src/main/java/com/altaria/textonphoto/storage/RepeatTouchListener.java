/*
 * Implements press-and-hold on a view: a press shows the given image view, fires the click
 * listener at once and starts a RepeatRunnable chain on a Handler that repeats the click. Release
 * or cancel hides the image and stops the chain. onTouch and RepeatRunnable share pressedView,
 * which is set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL, so a release event
 * expects a press before it.
 */
package com.altaria.textonphoto.storage;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

// Fires the click listener repeatedly while the view is held down.
public class RepeatTouchListener implements View.OnTouchListener {

    private final View.OnClickListener clickListener;
    private final int repeatInterval;
    private int initialDelay;
    private Handler handler = new Handler();
    private Runnable repeatRunnable = new RepeatRunnable();
    private View pressedView;
    private ImageView imageView;

    /**
     * initialDelay and repeatInterval are milliseconds for Handler.postDelayed; zero is accepted,
     * while a negative value or a null listener throws.
     */
    public RepeatTouchListener(int initialDelay, final int repeatInterval,
                               ImageView imageView, View.OnClickListener clickListener) {
        if (clickListener == null) {
            throw new IllegalArgumentException("null runnable");
        }
        if (initialDelay < 0 || repeatInterval < 0) {
            throw new IllegalArgumentException("negative interval");
        }

        this.initialDelay = initialDelay;
        this.repeatInterval = repeatInterval;
        this.clickListener = clickListener;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(imageView.getVisibility() == View.GONE)
                imageView.setVisibility(View.VISIBLE);
                // Removing first keeps a second ACTION_DOWN from starting a parallel repeat chain.
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, initialDelay);
                pressedView = view;
                pressedView.setPressed(true);
                // The first click fires immediately; with initialDelay 400 and repeatInterval 100,
                // the next clicks come at about 400, 500 and 600 ms while the view is held.
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_CANCEL:
                imageView.setVisibility(View.GONE);
                handler.removeCallbacks(repeatRunnable);
                pressedView.setPressed(false);
                pressedView = null;
                return true;
            case MotionEvent.ACTION_UP:
                imageView.setVisibility(View.GONE);
                handler.removeCallbacks(repeatRunnable);
                pressedView.setPressed(false);
                pressedView = null;
                return true;
        }
        return false;
    }

    class RepeatRunnable implements Runnable {
        @Override
        public void run() {
            // Reposting before clicking keeps the chain going; only removeCallbacks on release or
            // cancel stops it.
            handler.postDelayed(this, repeatInterval);
            clickListener.onClick(pressedView);
        }
    }

}
