/*
 * Closes the given TransitionDialogSDK on a click and does nothing else, so the caller decides
 * which button it goes on.
 */
package com.weldania.smsdk.activity;

import android.view.View;

import com.weldania.smsdk.myview.TransitionDialogSDK;

/**
 * 小号说明对话框的“我知道了”：关闭对话框
 */
class TipDialogListener implements View.OnClickListener {
	private final TransitionDialogSDK dialog;

	TipDialogListener(SelectLoginActivitySDK activity, TransitionDialogSDK dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
