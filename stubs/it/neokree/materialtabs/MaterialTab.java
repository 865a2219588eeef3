/*
 * Stand-in for MaterialTabs' MaterialTab (not its code): one tab of a MaterialTabHost, shown as a
 * TextView with its title (kept as a CharSequence, so spans such as a typeface survive).
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class MaterialTab {
    // Read by MaterialTabHost, which adds the view, sets the position and handles taps.
    final TextView view;
    MaterialTabListener listener;
    int position;

    /** hasIcon is accepted but icons are not supported: the tab shows its text. */
    public MaterialTab(Context context, boolean hasIcon) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(1);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
    }

    public MaterialTab setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    /** Sets the listener told when this tab is tapped. */
    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    /** The tab's position in its host. */
    public int getPosition() {
        return position;
    }
}
