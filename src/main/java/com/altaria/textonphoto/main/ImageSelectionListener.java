package com.altaria.textonphoto.main;

import android.graphics.drawable.GradientDrawable;

/**
 * Told by the background chooser's pages which background was picked: a drawable name with
 * profile "Background" or "Texture", a colour hex with "Color", or a gradient with "Gradient".
 */
public interface ImageSelectionListener {

    /**
     * One method serves all four profiles; the profile says which of the other arguments hold the
     * choice.
     */
    void onImageSelected(String name, String profile, String colorHex, GradientDrawable.Orientation orientation,
                         int[] colors, String gradientType, int radiusProgress, String ratio);
}
