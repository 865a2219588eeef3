/*
 * Stand-in for the support library's LinearLayoutManager (not its code): it only carries the
 * orientation (and the reverse flag) that the stand-in RecyclerView reads when laying out items.
 * The reverse flag is kept but not used by the stand-in RecyclerView.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;
    final boolean reverseLayout;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }
}
