/*
 * Reports whether the device has an active network that is both available and connected, through
 * one shared instance handed out by getInstance. getInstance stores the given context in a static
 * field, while isOnline queries only the context passed to it and caches the answer in connected.
 */
package com.altaria.textonphoto.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {

    static Context appContext;
    private static NetworkChecker instance = new NetworkChecker();
    ConnectivityManager connectivityManager;
    boolean connected = false;

    public static NetworkChecker getInstance(Context context) {

        appContext = context;
        return instance;
    }

    public boolean isOnline(Context c) {
        try {
            connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // Reached only when the lookup throws, so the caller gets the answer from the previous
        // successful call, or false if none has succeeded yet.
        return connected;
    }
}
