/*
 * Passes three Application callbacks to U8SDK, each after the framework has done its own handling.
 */
package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The Application Android starts; U8SDK hands its calls to the channel's IApplicationListener.
 */
public class U8Application extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		// The base context is attached first, before U8SDK stores this Application and reads the
		// config through base.
		super.attachBaseContext(base);
		U8SDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		U8SDK.getInstance().onAppCreate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		U8SDK.getInstance().onAppConfigurationChanged(newConfig);
	}
}
