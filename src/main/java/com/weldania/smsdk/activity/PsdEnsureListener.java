/*
 * On a click, passes the typed password to PrePayActivitySDK.submitPayWithPassword and then
 * dismisses the dialog. The password goes as typed, untrimmed and possibly empty.
 */
package com.weldania.smsdk.activity;

import android.view.View;

import com.weldania.smsdk.myview.PsdDialogSDK;

/**
 * 密码框的确认：用输入的密码发起钱包支付
 */
class PsdEnsureListener implements View.OnClickListener {
	private final PrePayActivitySDK activity;
	private final PsdDialogSDK dialog;

	PsdEnsureListener(PrePayActivitySDK activity, PsdDialogSDK dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.submitPayWithPassword(dialog.getPassword());
		dialog.dismiss();
	}
}
