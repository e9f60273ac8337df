package com.platform7725.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.platform7725.gamesdk.entity.User;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Stand-in for the 7725 SDK's sign-in screen: a dialog that asks for an account name and reports
 * a signed User for it (code 1), or no user (code 0) when empty or cancelled.
 */
public class LoginProActivity {

    /**
     * type is ignored, and the User is built here from the typed name alone, with its sign made
     * locally as the MD5 of name plus login time.
     */
    public static void login(int type, final ITopSDKEventsListener l, Activity a) {
        final EditText account = new EditText(a);
        account.setHint("7725 account");
        new AlertDialog.Builder(a).setTitle("7725 Login").setView(account)
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int w) {
                        String name = account.getText().toString().trim();
                        if (name.isEmpty()) {
                            l.onEventDispatch(0, new Intent());
                            return;
                        }
                        String time = String.valueOf(System.currentTimeMillis() / 1000);
                        User user = new User(name, name, name, "", "", time, md5(name + time));
                        l.onEventDispatch(1, new Intent().putExtra("user", user));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int w) {
                        l.onEventDispatch(0, new Intent());
                    }
                }).show();
    }

    static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, h));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
