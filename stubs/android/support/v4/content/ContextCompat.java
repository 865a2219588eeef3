/*
 * Stand-in for the support library's ContextCompat (not its code): reads a colour resource from
 * the context's theme.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
