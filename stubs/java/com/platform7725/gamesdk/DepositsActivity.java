package com.platform7725.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

/**
 * Stand-in for the 7725 SDK's deposit (billing) screen: it shows the order it was given and takes
 * no money.
 */
public class DepositsActivity {

    public static void pay(Activity a, String s, String body) {
        show(a, "7725 Deposit", body);
    }

    public static void pay(Activity a, String s, String body, int type, boolean flag) {
        show(a, "7725 Deposit (type " + type + ")", body);
    }

    private static void show(Activity a, String title, String body) {
        Log.i("DepositsActivity", "no payment: " + body);
        new AlertDialog.Builder(a).setTitle(title).setMessage(body)
                .setPositiveButton("OK", null).show();
    }
}
