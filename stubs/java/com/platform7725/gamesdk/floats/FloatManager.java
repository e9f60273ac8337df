package com.platform7725.gamesdk.floats;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the 7725 SDK's floating button: keeps only whether it is shown.
 */
public class FloatManager {
    private static boolean inited;
    private static boolean shown;

    /**
     * a is unused and position only logged; nothing is drawn.
     */
    public static void init(Activity a, int position) {
        inited = true;
        shown = true;
        Log.d("FloatManager", "init " + position);
    }

    public static void onResume() {
        shown = inited;
    }

    public static void onPause() {
        shown = false;
    }

    public static void onDestroy() {
        inited = false;
        shown = false;
    }

    public static boolean isShown() {
        return shown;
    }
}
