/*
 * Moves the whole crop rectangle so that its center lands on the touch point, keeping its width
 * and height, and then pulls it back inside the image if an edge crosses the bounds. It reads and
 * writes the four shared Edge values directly rather than the edges passed to its parent.
 */
package com.altaria.textonphoto.crop;

import android.graphics.Rect;

class CenterEdgeHandler extends EdgeHandler {

    /**
     * No single edge is given because this handler moves all four edges together.
     */
    CenterEdgeHandler() {
        super(null, null);
    }

    @Override
    void moveEdges(float x, float y, float aspectRatio, Rect imageRect, float snapRadius) {
        // The ratio plays no part; moving the center is handled entirely by clampEdges.
        clampEdges(x, y, imageRect, snapRadius);
    }

    @Override
    void clampEdges(float x, float y, Rect imageRect, float snapRadius) {
        float centerX = (Edge.LEFT.value() + Edge.RIGHT.value()) / 2f;
        float centerY = (Edge.TOP.value() + Edge.BOTTOM.value()) / 2f;
        // Example: with LEFT 100 and RIGHT 300 the center is 200, so a touch at x 250 gives
        // offsetX 50 and the edges become 150 and 350.
        float offsetX = x - centerX;
        float offsetY = y - centerY;
        Edge.LEFT.offset(offsetX);
        Edge.TOP.offset(offsetY);
        Edge.RIGHT.offset(offsetX);
        Edge.BOTTOM.offset(offsetY);
        if (Edge.LEFT.isBeyond(imageRect, snapRadius)) {
            // The value returned by the snap is applied to the opposite edge so the width stays
            // the same; the else-if means only one side is corrected per axis.
            Edge.RIGHT.offset(Edge.LEFT.snapToRect(imageRect));
        } else if (Edge.RIGHT.isBeyond(imageRect, snapRadius)) {
            Edge.LEFT.offset(Edge.RIGHT.snapToRect(imageRect));
        }
        if (Edge.TOP.isBeyond(imageRect, snapRadius)) {
            Edge.BOTTOM.offset(Edge.TOP.snapToRect(imageRect));
        } else if (Edge.BOTTOM.isBeyond(imageRect, snapRadius)) {
            Edge.TOP.offset(Edge.BOTTOM.snapToRect(imageRect));
        }
    }
}
