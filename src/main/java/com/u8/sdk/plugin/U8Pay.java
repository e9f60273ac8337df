/*
 * A singleton that holds the pay plug-in made under config key U8_Pay and passes each payment to
 * it.
 */
package com.u8.sdk.plugin;

import android.app.Activity;

import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;

/**
 * Wraps the pay plug-in that the config names.
 */
public class U8Pay {
	private static U8Pay instance;
	private IPay payPlugin;

	public static U8Pay getInstance() {
		if (instance == null) {
			instance = new U8Pay();
		}
		return instance;
	}

	public void init(Activity activity) {
		// Must run before pay, which uses payPlugin directly; a failed creation leaves payPlugin
		// null.
		payPlugin = (IPay) U8SDK.getInstance().createPlugin(activity, "U8_Pay");
	}

	public void pay(PayParams data) {
		payPlugin.pay(data);
	}
}
