package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The channel's part of the Application: U8Application hands it its own calls.
 */
public interface IApplicationListener {
	public void onProxyCreate();

	public void onProxyAttachBaseContext(Context base);

	public void onProxyConfigurationChanged(Configuration config);
}
