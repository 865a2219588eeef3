/*
 * Stand-in for the support library's AppCompatActivity (not its code): a plain framework Activity
 * whose getSupportActionBar() hands out the window's action bar, which hide() hides.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    public Bar getSupportActionBar() {
        return new Bar(getActionBar());
    }

    /** The action bar of the activity, or none when the theme has no action bar. */
    public static class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void hide() {
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }
}
