package com.fennotro.demo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennotro.textmodule.BorderedView;

/**
 * A sticker layer: a drawable of the app's art, or a picture cropped by the person, in an image
 * (child 1).
 */
public class StickerView extends BorderedView {

    private final ImageView imageView;
    private String resName = "";
    private String stickerPath = "";
    private String colorType = "colored";

    public StickerView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A 120 dp square, e.g. 330 px at density 2.75.
        int size = Math.round(120 * getResources().getDisplayMetrics().density);
        addView(imageView, new LayoutParams(size, size));
    }

    /** Shows the named drawable, keeping the colour mode of its category. */
    public void setDrawable(String resName, String colorType) {
        this.resName = resName;
        this.colorType = colorType;
        // getIdentifier gives 0 when no drawable has this name.
        imageView.setImageResource(getResources().getIdentifier(resName, "drawable", getContext().getPackageName()));
    }

    /** Shows a picture; path is the file it is kept in for a template ("" until it is saved). */
    public void setBitmap(Bitmap bitmap, String path) {
        stickerPath = path;
        imageView.setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        // Casts without a check, so the shown drawable must be a BitmapDrawable.
        return ((android.graphics.drawable.BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    public ComponentInfo getComponentInfo() {
        ComponentInfo info = new ComponentInfo();
        info.setPosX(getX());
        info.setPosY(getY());
        info.setWidth(getWidth());
        info.setHeight(getHeight());
        info.setRotation(getRotation());
        // Read from the image, so a flip of the image is kept apart from the layer's own rotation.
        info.setYRotation(imageView.getRotationY());
        info.setResId(resName);
        info.setStickerPath(stickerPath);
        info.setType("STICKER");
        // The index gives the stacking order: later children are drawn over earlier ones.
        info.setOrder(getParent() == null ? 0 : ((ViewGroup) getParent()).indexOfChild(this));
        info.setColorType(colorType);
        // View alpha 0..1 stored as 0..255.
        info.setStcOpacity(Math.round(getAlpha() * 255));
        return info;
    }
}
