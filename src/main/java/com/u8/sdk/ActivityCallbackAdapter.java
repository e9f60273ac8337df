package com.u8.sdk;

/**
 * Receives the host activity's lifecycle from U8SDK; a channel overrides what it needs.
 */
public abstract class ActivityCallbackAdapter {
	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onBackPressed() {
	}
}
