package com.altaria.textonphoto.crop;

import android.graphics.Rect;

/**
 * Moves the whole crop window, so it passes no edge pair to the base class.
 */
class CenterEdgeHandler extends EdgeHandler {

    CenterEdgeHandler() {
        super(null, null);
    }

    @Override
    void moveEdges(float scale, float rotation, float angle, Rect imageBounds, float imageRotation) {
        // Angle plays no part; moving the center is handled entirely by clampEdges.
        clampEdges(scale, rotation, imageBounds, imageRotation);
    }

    @Override
    void clampEdges(float scale, float rotation, Rect imageBounds, float imageRotation) {
        float centerX = (Edge.LEFT.value() + Edge.RIGHT.value()) / 2f;
        float centerY = (Edge.TOP.value() + Edge.BOTTOM.value()) / 2f;
        float edgeX = scale - centerX;
        float edgeY = rotation - centerY;
        Edge.LEFT.setValue(edgeX);
        Edge.TOP.setValue(edgeY);
        Edge.RIGHT.setValue(edgeX);
        Edge.BOTTOM.setValue(edgeY);
        // Horizontal and vertical are checked separately; on each axis at most one side gets
        // adjusted.
        if (Edge.LEFT.isBeyond(imageBounds, imageRotation)) {
            Edge.RIGHT.setValue(Edge.LEFT.boundaryFor(imageBounds));
        } else if (Edge.RIGHT.isBeyond(imageBounds, imageRotation)) {
            Edge.LEFT.setValue(Edge.RIGHT.boundaryFor(imageBounds));
        }
        if (Edge.TOP.isBeyond(imageBounds, imageRotation)) {
            Edge.BOTTOM.setValue(Edge.TOP.boundaryFor(imageBounds));
        } else if (Edge.BOTTOM.isBeyond(imageBounds, imageRotation)) {
            Edge.TOP.setValue(Edge.BOTTOM.boundaryFor(imageBounds));
        }
    }
}
