/*
 * Stand-in for the support library's LinearLayoutManager (not its code): it only carries the
 * orientation that the stand-in RecyclerView reads when laying out items; the reverse flag is
 * not used.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        this.orientation = orientation;
    }
}
