package com.altaria.textonphoto.utility;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages leaving to the left slide away as usual; a page coming from the right stays in place,
 * fading in and growing from 75% as it comes to the front.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        // Pages one full width or more away are hidden entirely.
        if (position <= -1 || position > 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1 - position);
            // Counters the pager's own slide so the page stays where it is.
            page.setTranslationX(page.getWidth() * -position);
            // Grows linearly from 0.75 at the far edge to 1 at the centre, e.g. position 0.5 gives
            // 0.875.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
