package com.platform7725.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the 7725 platform SDK's entry class: it only logs each call with its arguments.
 */
public class P7725SDK {
    private static final String TAG = "P7725SDK";

    public static void initThirdPartyPlugins(Application app) {
        Log.d(TAG, "initThirdPartyPlugins " + app);
    }

    public static void onCreate(Activity a) {
        Log.d(TAG, "onCreate " + a);
    }

    public static void onStart(Activity a) {
        Log.d(TAG, "onStart " + a);
    }

    public static void onResume(Activity a) {
        Log.d(TAG, "onResume " + a);
    }

    public static void onPause(Activity a) {
        Log.d(TAG, "onPause " + a);
    }

    public static void onStop(Activity a) {
        Log.d(TAG, "onStop " + a);
    }

    public static void onDestroy(Activity a) {
        Log.d(TAG, "onDestroy " + a);
    }

    public static void onBackPressed(Activity a) {
        Log.d(TAG, "onBackPressed " + a);
    }

    public static void createRole(String roleName) {
        Log.d(TAG, "createRole " + roleName);
    }

    public static void trackEvent(String event, Map<String, Object> values) {
        Log.d(TAG, "trackEvent " + event + " " + values);
    }

    public static void onPurchase(Activity a, String currency, String price) {
        Log.d(TAG, "onPurchase " + a + " " + currency + " " + price);
    }
}
