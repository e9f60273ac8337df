/*
 * Dismisses the dialog before leaving, then opens the configured URL with ACTION_VIEW, which lets
 * the system choose the app that shows it.
 */
package com.weldania.smsdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weldania.smsdk.app.MResource;
import com.weldania.smsdk.myview.TransitionDialogSDK;

/**
 * 安装提示对话框的“确认”：关闭对话框，打开下载页（设置 x7sdk_download_url）
 */
class InstallDialogListener implements View.OnClickListener {
	private final SelectLoginActivitySDK activity;
	private final TransitionDialogSDK dialog;

	InstallDialogListener(SelectLoginActivitySDK activity, TransitionDialogSDK dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		String url = activity.getString(MResource.getIdByName(activity, "string",
				"x7sdk_download_url"));
		// Needs an app that can handle ACTION_VIEW for this URL; without one, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
