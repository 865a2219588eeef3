/*
 * Stand-in for the support library's ActivityCompat permission request (not its code): hands the
 * request to the platform, which answers in the activity's onRequestPermissionsResult.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
