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
    void moveEdges(float scale, float rotation, float angle, Rect imageBounds, float imageRotation) {
        EdgePair edgePair = findPair(scale, rotation, angle);
        Edge horizontalEdge = edgePair.first;
        Edge verticalEdge = edgePair.second;

        // The horizontal edge moves first, then the vertical one. If the vertical edge passes the
        // bounds, the horizontal edge is shifted again.
        horizontalEdge.moveWithin(scale, rotation, imageBounds, imageRotation, angle);
        verticalEdge.shift(angle);
        if (verticalEdge.isBeyond(imageBounds, imageRotation)) {
            verticalEdge.boundaryFor(imageBounds);
            horizontalEdge.shift(angle);
        }
    }
}
