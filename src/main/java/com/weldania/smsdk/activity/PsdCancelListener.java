/*
 * Dismisses the given pay-password dialog on a click and submits nothing, unlike
 * PsdEnsureListener.
 */
package com.weldania.smsdk.activity;

import android.view.View;

import com.weldania.smsdk.myview.PsdDialogSDK;

/**
 * 密码框的取消
 */
class PsdCancelListener implements View.OnClickListener {
	private final PsdDialogSDK dialog;

	PsdCancelListener(PrePayActivitySDK activity, PsdDialogSDK dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
