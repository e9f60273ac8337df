/*
 * Loading dialog built from the x7sdk_pay_dialog_load layout. The back key cannot dismiss it, so
 * the code that shows it must also dismiss it.
 */
package com.weldania.smsdk.myview;

import android.app.Dialog;
import android.content.Context;

import com.weldania.smsdk.app.MResource;

/**
 * 加载中对话框
 */
public class DialogLoadSDK extends Dialog {

	public DialogLoadSDK(Context context, int theme) {
		super(context, theme);
		setContentView(MResource.getIdByName(context, "layout",
				"x7sdk_pay_dialog_load"));
		setCancelable(false);
	}
}
