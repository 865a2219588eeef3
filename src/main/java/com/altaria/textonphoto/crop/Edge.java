package com.altaria.textonphoto.crop;

import android.graphics.Rect;

/**
 * The four sides of the crop window, each holding its coordinate in the view: x for LEFT and
 * RIGHT, y for TOP and BOTTOM. There is one crop window at a time, so the sides are shared.
 */
public enum Edge {
    /**
     * Each constant is a single instance, so its coordinate is shared by all users of the crop
     * window.
     */
    LEFT, TOP, RIGHT, BOTTOM;

    /** The window is never made narrower or shorter than this, in pixels. */
    static final float MIN_CROP_LENGTH = 40;

    /**
     * In view pixels, the same space as imageRect.
     */
    private float coordinate;

    public float value() {
        return coordinate;
    }

    /** Puts the side at the given coordinate. */
    void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    /** Moves the side by the given distance. */
    void offset(float distance) {
        coordinate += distance;
    }

    static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }

    private boolean isHorizontal() {
        return this == LEFT || this == RIGHT;
    }

    /** The coordinate of the picture's side that this side is kept within. */
    private float bound(Rect rect) {
        switch (this) {
            case LEFT:
                return rect.left;
            case TOP:
                return rect.top;
            case RIGHT:
                return rect.right;
            default:
                return rect.bottom;
        }
    }

    /** True when the side lies outside the picture, or inside it by less than snapRadius. */
    boolean isBeyond(Rect rect, float snapRadius) {
        if (this == LEFT || this == TOP) {
            // LEFT and TOP move inward as they grow, RIGHT and BOTTOM as they shrink. A negative
            // difference means the side is outside the picture.
            return coordinate - bound(rect) < snapRadius;
        }
        return bound(rect) - coordinate < snapRadius;
    }

    /** Puts the side on the picture's side and returns how far it moved. */
    float snapToRect(Rect rect) {
        // Signed, so a caller can move another side by the same amount.
        float distance = bound(rect) - coordinate;
        coordinate = bound(rect);
        return distance;
    }

    /**
     * Takes the side to the touch point (x for a vertical side, y for a horizontal one), snapped
     * to the picture's side within snapRadius and kept inside the picture, leaving the window at
     * least its minimum length; with a ratio, the length that the ratio gives the other sides is
     * kept at the minimum too.
     */
    void moveWithin(float x, float y, Rect rect, float snapRadius, float aspectRatio) {
        float target = isHorizontal() ? x : y;
        // Example: at ratio 2, LEFT and RIGHT keep at least 80 apart and TOP and BOTTOM at least
        // 40, so an 80x40 window still fits the ratio.
        float minLength = isHorizontal() ? Math.max(MIN_CROP_LENGTH, MIN_CROP_LENGTH * aspectRatio)
                : Math.max(MIN_CROP_LENGTH, MIN_CROP_LENGTH / aspectRatio);
        switch (this) {
            case LEFT:
                // A target short of the picture's side by less than snapRadius, or past it, lands
                // on that side. The minimum length is applied after and wins over the snap.
                target = target - rect.left < snapRadius ? rect.left : target;
                coordinate = Math.min(target, RIGHT.coordinate - minLength);
                break;
            case TOP:
                target = target - rect.top < snapRadius ? rect.top : target;
                coordinate = Math.min(target, BOTTOM.coordinate - minLength);
                break;
            case RIGHT:
                target = rect.right - target < snapRadius ? rect.right : target;
                coordinate = Math.max(target, LEFT.coordinate + minLength);
                break;
            case BOTTOM:
                target = rect.bottom - target < snapRadius ? rect.bottom : target;
                coordinate = Math.max(target, TOP.coordinate + minLength);
                break;
        }
    }

    /** Sets the side from the other three so that width / height is aspectRatio. */
    void shift(float aspectRatio) {
        switch (this) {
            case LEFT:
                // Example: height 300 at ratio 1.5 puts LEFT 450 left of RIGHT. The result is not
                // kept within the picture.
                coordinate = RIGHT.coordinate - getHeight() * aspectRatio;
                break;
            case TOP:
                coordinate = BOTTOM.coordinate - getWidth() / aspectRatio;
                break;
            case RIGHT:
                coordinate = LEFT.coordinate + getHeight() * aspectRatio;
                break;
            case BOTTOM:
                coordinate = TOP.coordinate + getWidth() / aspectRatio;
                break;
        }
    }
}
