package com.platform7725.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.platform7725.gamesdk.util.Toasts;

/** Stand-in for the 7725 SDK's LINE share: hands the text to the LINE app. */
public class ShareByLINEActivity {
    private static final String LINE = "jp.naver.line.android";

    public static boolean checkLineInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(LINE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Toasts.makeText(context, "LINE not installed");
            return false;
        }
    }

    public static void share(Activity a, String title, String content, String url) {
        Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(LINE)
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
        a.startActivity(i);
    }
}
