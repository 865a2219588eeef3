/*
 * Stand-in for the support library's AppCompatActivity (not its code): a plain framework Activity
 * whose f() hands out the window's action bar, which b() hides.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class c extends Activity {

    public Bar f() {
        return new Bar(getActionBar());
    }

    /** The action bar of the activity, or none when the theme has no action bar. */
    public static class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void b() {
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }
}
