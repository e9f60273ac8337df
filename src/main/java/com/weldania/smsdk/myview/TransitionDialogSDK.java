/*
 * Generic prompt dialog inflated from x7sdk_dialog_transition in its constructor. Callers set the
 * title and message text and attach listeners to cancel and ensure; TipDialogListener is one such
 * listener. Every view is exposed through a getter, and the two buttons are also public fields.
 */
package com.weldania.smsdk.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weldania.smsdk.app.MResource;

/**
 * 标题、内容与取消/确定两个按钮的提示对话框
 */
public class TransitionDialogSDK extends Dialog {
	private TextView titile, message;
	private View line;
	public TextView cancel, ensure;

	public TransitionDialogSDK(Context context, int theme) {
		super(context, theme);
		setContentView(MResource.getIdByName(context, "layout",
				"x7sdk_dialog_transition"));
		titile = findViewById(MResource.getIdByName(context, "id",
				"x7sdk_dialog_title"));
		message = findViewById(MResource.getIdByName(context, "id",
				"x7sdk_dialog_message"));
		cancel = findViewById(MResource.getIdByName(context, "id",
				"x7sdk_dialog_cancel"));
		// All lookups run right after setContentView in the constructor, so every getter returns
		// its view once the dialog exists, before show, as long as the layout holds those ids.
		line = findViewById(MResource.getIdByName(context, "id",
				"x7sdk_dialog_line"));
		ensure = findViewById(MResource.getIdByName(context, "id",
				"x7sdk_dialog_ensure"));
	}

	public TextView getTitile() {
		return titile;
	}

	public TextView getMessage() {
		return message;
	}

	public TextView getCancel() {
		return cancel;
	}

	public TextView getEnsure() {
		return ensure;
	}

	public View getLine() {
		return line;
	}
}
