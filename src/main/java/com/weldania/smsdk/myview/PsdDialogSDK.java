/*
 * Pay-password dialog whose views are looked up in the constructor. It exposes the title and the
 * cancel and ensure buttons for the caller to wire, and reads the typed password on demand. cancel
 * and ensure are both public fields and available through getters, so callers may use either.
 */
package com.weldania.smsdk.myview;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.weldania.smsdk.app.MResource;

/**
 * 输入支付密码的对话框
 */
public class PsdDialogSDK extends Dialog {
	private TextView titile;
	private EditText password;
	public TextView cancel, ensure;

	public PsdDialogSDK(Context context, int theme) {
		super(context, theme);
		setContentView(MResource.getIdByName(context, "layout",
				"x7sdk_pay_dialog_psd"));
		titile = findViewById(MResource.getIdByName(context, "id",
				"x7sdk_pay_psd_title"));
		// The EditText stays private, so getPassword is the only way to read what was typed.
		password = findViewById(MResource.getIdByName(context,
				"id", "x7sdk_pay_psd_et"));
		cancel = findViewById(MResource.getIdByName(context, "id",
				"x7sdk_pay_psd_cancel"));
		ensure = findViewById(MResource.getIdByName(context, "id",
				"x7sdk_pay_psd_ensure"));
	}

	public TextView getTitile() {
		return titile;
	}

	public TextView getCancel() {
		return cancel;
	}

	public TextView getEnsure() {
		return ensure;
	}

	/** 输入的支付密码 */
	public String getPassword() {
		// Returns the raw text, untrimmed and possibly empty.
		return password.getText().toString();
	}
}
