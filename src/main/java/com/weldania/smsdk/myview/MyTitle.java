/*
 * Looks up the title text and left image in an activity whose content already includes the
 * x7sdk_pay_title views, and exposes them for the caller to set text and clicks.
 */
package com.weldania.smsdk.myview;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldania.smsdk.app.MResource;

/**
 * 界面的标题栏（布局 x7sdk_pay_title）
 */
public class MyTitle {
	private TextView center_title;
	private ImageView imageview_title_left;

	public MyTitle(Activity activity) {
		// Build this after setContentView; before that, both lookups return null and so do the
		// getters.
		center_title = activity.findViewById(MResource.getIdByName(
				activity, "id", "x7sdk_pay_title_center"));
		imageview_title_left = activity.findViewById(MResource
				.getIdByName(activity, "id", "x7sdk_pay_title_left"));
	}

	public TextView getCenter_title() {
		return center_title;
	}

	public ImageView getImageview_title_left() {
		return imageview_title_left;
	}
}
