package com.u8.sdk;

/**
 * Base of a channel's user plug-in; a channel overrides what it supports.
 */
public abstract class U8UserAdapter {
	public void login() {
	}

	public void switchLogin() {
	}

	public void logout() {
	}

	public void exit() {
	}

	public boolean isSupportMethod(String method) {
		return false;
	}
}
