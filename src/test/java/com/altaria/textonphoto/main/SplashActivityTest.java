/*
 * Tests the splash screen's timed hand-off, its permission flow and the connectivity check under
 * Robolectric. With the three storage and camera permissions granted before launch, MainActivity
 * must start after four seconds and the splash must finish. Without them, the screen asks with
 * request code 201 and reacts to the answer. Back, recreation and destruction are checked for
 * stray launches and leftover scheduled work. Time passes only when a test idles the main looper.
 */
package com.altaria.textonphoto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import com.altaria.textonphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The same three permissions, in this order, are granted up front or answered in permission
     * results.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    private ActivityController<SplashActivity> start(boolean granted) {
        // Granting before setup means the activity finds the permissions already held when it is
        // created, so it makes no request.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    @Test
    public void withPermissionsTheHomeScreenOpensAfterFourSeconds() {
        SplashActivity splash = start(true).get();
        assertTrue(splash.findViewById(R.id.progress) instanceof DotsProgressBar);

        // At 3.9 seconds nothing has started; another 0.2 seconds crosses four seconds and
        // MainActivity opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPermissionsItAsksAndARefusalCloses() {
        SplashActivity splash = start(false).get();
        // Without the permissions, the splash requests them at creation with code 201.
        assertEquals(201, shadowOf(splash).getLastRequestedPermission().requestCode);

        // One refusal among three is enough; here the CAMERA answer is denied.
        splash.onRequestPermissionsResult(201, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Five more seconds pass to show that no timer was left to open the home screen later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only the platform's permission request was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void grantingAllThreeSchedulesTheHomeScreen() {
        SplashActivity splash = start(false).get();
        // Granting all three in the reply starts the same four-second wait as launching with them
        // already held.
        splash.onRequestPermissionsResult(201, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheWaitOpensNothing() {
        SplashActivity splash = start(true).get();
        // Back during the wait finishes the splash, and no launch follows.
        splash.onBackPressed();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashRecreatedDuringTheWaitOpensTheHomeScreenOnceAndLeavesNoTicks() {
        ActivityController<SplashActivity> controller = start(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Recreating two seconds in makes a new instance; after five more seconds exactly one
        // MainActivity launch is recorded.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.pause().stop().destroy();
        // After tear-down and running everything due, a next scheduled time of zero means nothing
        // remains queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void networkCheckerAnswersFromTheConnectivityService() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkChecker checker = NetworkChecker.getInstance(context);

        // The shadow manager sets the active network: a connected one makes isOnline true, while a
        // disconnected one or none makes it false.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(checker.isOnline(context));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(checker.isOnline(context));

        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(checker.isOnline(context));
    }
}
