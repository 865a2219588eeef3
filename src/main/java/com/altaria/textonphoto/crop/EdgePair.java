package com.altaria.textonphoto.crop;

/**
 * The two sides that a dragged corner moves: first follows the finger, second follows the ratio.
 */
class EdgePair {
    /**
     * findPair may swap them, so first can be a vertical or a horizontal side.
     */
    Edge first;
    Edge second;

    EdgePair(Edge first, Edge second) {
        this.first = first;
        this.second = second;
    }
}
