/*
 * Calls PrePayActivitySDK.requestStoragePermission when run, so the request can be posted or
 * delayed as a Runnable.
 */
package com.weldania.smsdk.activity;

/**
 * 延时申请写入权限（复制微信支付插件）
 */
class StoragePermissionTask implements Runnable {
	private final PrePayActivitySDK activity;

	StoragePermissionTask(PrePayActivitySDK activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestStoragePermission();
	}
}
