package com.platform7725.gamesdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the 7725 SDK's Facebook share: hands the url to the Facebook app and reports 200
 * when it is there, 404 when not.
 */
public class ShareByFacebookActivity {

    public interface IFacebookShareResultListener {
        void onClickListener(int requestCode, int errCode);
    }

    public static void show(Activity a, int requestCode, String url, IFacebookShareResultListener l) {
        Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .setPackage("com.facebook.katana").putExtra(Intent.EXTRA_TEXT, url);
        if (i.resolveActivity(a.getPackageManager()) != null) {
            a.startActivity(i);
            l.onClickListener(requestCode, 200);
        } else {
            l.onClickListener(requestCode, 404);
        }
    }
}
