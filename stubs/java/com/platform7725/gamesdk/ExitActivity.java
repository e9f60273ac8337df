package com.platform7725.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Stand-in for the 7725 SDK's exit screen: a confirm dialog. */
public class ExitActivity {

    public static void exit(Activity a, final IExitEventsListener l) {
        new AlertDialog.Builder(a).setTitle("7725").setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int w) {
                        l.onExitEventDispatch();
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }
}
