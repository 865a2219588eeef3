/*
 * Shows a splash screen, makes sure storage and camera permissions are granted, then opens
 * MainActivity after a four-second delay. onCreate schedules the launch directly when
 * checkPermissions succeeds. Otherwise the launch waits for onRequestPermissionsResult to report
 * all three permissions granted. Back and destruction both cancel the pending launch, so a splash
 * closed before the delay ends does not open the main screen.
 */
package com.altaria.textonphoto.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.altaria.textonphoto.R;

public class SplashActivity extends Activity {

    Handler handler = new Handler();

    public void scheduleLaunch() {
        // Delay is 4000 ms on the main-thread handler; launchMainTask opens MainActivity and
        // finishes the splash, so back from MainActivity does not return here.
        handler.postDelayed(launchMainTask, 4000);
    }

    Runnable launchMainTask = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        try {
            handler.removeCallbacks(launchMainTask);
        } catch (Exception e) {

        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (checkPermissions()) {
            scheduleLaunch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated splash schedules its own launch, so this instance's must not fire too.
        handler.removeCallbacks(launchMainTask);
    }

    /**
     * Before Android 6.0 (M) it always returns true. From M on, it requests all three permissions
     * together with code 201 and returns false if any one is missing.
     */
    boolean checkPermissions() {
        int writePermHasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermHasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int readPermHasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (writePermHasPermission != PackageManager.PERMISSION_GRANTED ||
                cameraPermHasPermission != PackageManager.PERMISSION_GRANTED ||
                readPermHasPermission != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, 201);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 201: {
                // Expects three results in the order requested, and the launch goes ahead only if
                // all are granted. An empty result, which an interrupted request can produce, is
                // treated as a refusal and closes the splash.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    scheduleLaunch();
                } else {
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }
}
