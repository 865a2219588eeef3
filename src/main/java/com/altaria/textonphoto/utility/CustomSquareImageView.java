package com.altaria.textonphoto.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as tall as it is wide, for the cells of the thumbnail grids.
 */
public class CustomSquareImageView extends ImageView {

    public CustomSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both sides makes the height equal the width, whatever height
        // the parent offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
