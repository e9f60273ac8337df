package com.u8.sdk.plugin;

/**
 * ID-card binding. This channel's config names no binding plug-in, so no card is ever bound.
 */
public class U8IsBind {
	private static U8IsBind instance;

	public static U8IsBind getInstance() {
		if (instance == null) {
			instance = new U8IsBind();
		}
		return instance;
	}

	public boolean isBindIdCard() {
		return false;
	}
}
