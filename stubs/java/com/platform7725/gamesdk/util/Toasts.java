package com.platform7725.gamesdk.util;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the 7725 SDK's toast helper. */
public class Toasts {
    public static void makeText(Context c, String text) {
        Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
    }
}
