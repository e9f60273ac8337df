/*
 * Only dismisses the dialog it was given and leaves the activity open.
 */
package com.weldania.smsdk.activity;

import android.view.View;

import com.weldania.smsdk.myview.TransitionDialogSDK;

/**
 * 安装提示对话框的“取消”：关闭对话框
 */
class CancelDialogListener implements View.OnClickListener {
	private final TransitionDialogSDK dialog;

	CancelDialogListener(SelectLoginActivitySDK activity, TransitionDialogSDK dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
