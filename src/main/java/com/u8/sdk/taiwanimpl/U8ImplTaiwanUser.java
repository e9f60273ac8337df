/*
 * Adapts U8's user interface to U8ImplTaiwanSDK: the constructor initialises the shared instance
 * with U8's params, and each call forwards to it.
 */
package com.u8.sdk.taiwanimpl;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.utils.Arrays;

public class U8ImplTaiwanUser extends U8UserAdapter {
	private Activity context;
    /**
     * switchLogin is not listed, so isSupportMethod returns false for it.
     */
    private String[] supportedMethods = {"login", "logout", "exit"};


    public U8ImplTaiwanUser(Activity context){
        this.context = context;
        U8ImplTaiwanSDK.getInstance().initSDK(this.context, U8SDK.getInstance().getSDKParams());
    }   

    @Override
    public void login() {
        Log.d("U8ImplTaiwanSDK","login");
        U8ImplTaiwanSDK.getInstance().login(context);
    }

    @Override
    public void switchLogin() {
        Log.d("U8ImplTaiwanSDK","switchLogin");

        // Runs the same logout, which ends the process once the exit dialog's listener fires.
        U8ImplTaiwanSDK.getInstance().logout();

    }
    @Override
    public void logout() {
        Log.d("U8ImplTaiwanSDK","logout");
        U8ImplTaiwanSDK.getInstance().logout();
    }

    @Override
    public void exit() {
        Log.d("U8ImplTaiwanSDK","exit");
        U8ImplTaiwanSDK.getInstance().exit();
    }



    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }

}
