/*
 * Implements the proxy application hooks. Each hook runs the matching Application superclass
 * method and then logs its name. Creation also sets up the 7725 SDK's third-party plug-ins.
 */
package com.u8.sdk.taiwanimpl;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.platform7725.gamesdk.P7725SDK;
import com.u8.sdk.IApplicationListener;
import com.u8.sdk.U8SDK;

public class U8ImplTaiwanApplication extends Application implements IApplicationListener {
    @Override
    public void onProxyCreate() {
        // The base Application setup runs before the plug-ins are set up, so they start on a
        // created application.
        super.onCreate();
        Log.d("U8ImplTaiwanApplication", "onProxyCreate");

        //7725SDK provided third-party plug-ins
        P7725SDK.initThirdPartyPlugins(U8SDK.getInstance().getApplication());
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        // The base context is attached through the superclass so the Application has a working
        // context.
        super.attachBaseContext(base);
        Log.d("U8ImplTaiwanApplication", "onProxyAttachBaseContext");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Log.d("U8ImplTaiwanApplication", "onProxyConfigurationChanged");
    }
}
