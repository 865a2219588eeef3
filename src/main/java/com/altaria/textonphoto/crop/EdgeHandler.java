package com.altaria.textonphoto.crop;

import android.graphics.Rect;

/**
 * Moves the crop window's sides for one touched part of it: a corner's vertical side (edge1,
 * LEFT or RIGHT) and horizontal side (edge2, TOP or BOTTOM).
 */
abstract class EdgeHandler {

    private final Edge edge1;
    private final Edge edge2;

    EdgeHandler(Edge edge1, Edge edge2) {
        this.edge1 = edge1;
        this.edge2 = edge2;
    }

    /** Free mode: each side follows the finger on its own axis. */
    void clampEdges(float x, float y, Rect imageRect, float snapRadius) {
        // Ratio 1 makes the minimum MIN_CROP_LENGTH on both axes.
        edge1.moveWithin(x, y, imageRect, snapRadius, 1f);
        edge2.moveWithin(x, y, imageRect, snapRadius, 1f);
    }

    /** Fixed mode: the sides move so that the window keeps width / height = aspectRatio. */
    abstract void moveEdges(float x, float y, float aspectRatio, Rect imageRect, float snapRadius);

    /**
     * Orders the corner's sides: when the finger would make the window wider than the ratio, the
     * horizontal side follows it and the width is derived, else the vertical side does, so the
     * window always fits inside the rectangle the finger spans.
     */
    EdgePair findPair(float x, float y, float aspectRatio) {
        float oppositeX = edge1 == Edge.LEFT ? Edge.RIGHT.value() : Edge.LEFT.value();
        float oppositeY = edge2 == Edge.TOP ? Edge.BOTTOM.value() : Edge.TOP.value();
        // The corner's opposite sides stay put, so this is the rectangle the finger spans.
        float width = Math.abs(x - oppositeX);
        float height = Math.abs(y - oppositeY);
        // Example: a span of 300x100 at ratio 1 gives 3 > 1, so the horizontal side leads and the
        // width becomes 100. A height of 0 gives infinity and also takes this branch.
        if (width / height > aspectRatio) {
            return new EdgePair(edge2, edge1);
        }
        return new EdgePair(edge1, edge2);
    }
}
