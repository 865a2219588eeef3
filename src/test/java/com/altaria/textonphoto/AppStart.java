package com.altaria.textonphoto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: Robolectric plays the host. It opens the launcher activity with the
 * permissions granted, as a person who allows them would, follows every activity that is started,
 * and writes what the screen shows to target/start-screen.png. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Permissions are granted before any activity is built, so checks in onCreate already see
        // them allowed and no request dialog stops the run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity shown = null;
        // Each pass opens the activity the previous one started; the loop ends once an activity
        // starts none. Without a launcher intent it never runs, shown stays null and the capture
        // below fails.
        while (launch != null) {
            shown = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            System.out.println("Showing " + shown.getClass().getSimpleName());
            // Five seconds of main-looper time lets delayed posts run, so a timed hand-off shows
            // up as the next started activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            launch = shadowOf(shown).getNextStartedActivity();
        }
        View screen = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size from setup(); a zero side makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start-screen.png showing " + shown.getClass().getSimpleName());
    }
}
