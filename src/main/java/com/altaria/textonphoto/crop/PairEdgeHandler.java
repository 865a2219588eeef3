package com.altaria.textonphoto.crop;

import android.graphics.Rect;

/**
 * Moves two edges together, as when a corner is dragged.
 */
class PairEdgeHandler extends EdgeHandler {

    PairEdgeHandler(Edge edge1, Edge edge2) {
        super(edge1, edge2);
    }

    @Override
    void moveEdges(float x, float y, float aspectRatio, Rect imageRect, float snapRadius) {
        EdgePair edgePair = findPair(x, y, aspectRatio);
        Edge primaryEdge = edgePair.first;
        Edge secondaryEdge = edgePair.second;

        // The primary edge follows the finger, then the secondary one follows the ratio. If the
        // secondary edge passes the bounds, it is snapped to them and the primary one re-shifted.
        primaryEdge.moveWithin(x, y, imageRect, snapRadius, aspectRatio);
        secondaryEdge.shift(aspectRatio);
        if (secondaryEdge.isBeyond(imageRect, snapRadius)) {
            secondaryEdge.snapToRect(imageRect);
            primaryEdge.shift(aspectRatio);
        }
    }
}
