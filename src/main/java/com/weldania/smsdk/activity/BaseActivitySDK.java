/*
 * A subclass can override either level of hooks. It can override initLayout, bindClickListeners
 * and submitWithAccount, which are empty by default. It can also replace initView, setListeners or
 * loadData outright, as MoneyTicketDetailActivitySDK does. switchAccount resets the shared
 * MemberInfoManager state and closes the screens that UIUtilsSDK tracks.
 */
package com.weldania.smsdk.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weldania.smsdk.abstrat.SMLoginListener;
import com.weldania.smsdk.app.PlatformManager;
import com.weldania.smsdk.manager.MemberInfoManager;
import com.weldania.smsdk.utils.UIUtilsSDK;

import java.util.ArrayList;

/**
 * SDK 界面的基类：onCreate 中依次建界面、设监听、加载数据
 */
public class BaseActivitySDK extends Activity {
	protected SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened before the hooks run, so any subclass hook can read preferences.
		preferences = getSharedPreferences("x7sdk", MODE_PRIVATE);
		// Order matters: listeners bind to views that initView creates, and loadData may fill
		// those views.
		initView();
		setListeners();
		loadData();
	}

	public void initView() {
		initLayout();
	}

	public void setListeners() {
		bindClickListeners();
	}

	public void loadData() {
		submitWithAccount();
	}

	public void initLayout() {
	}

	public void bindClickListeners() {
	}

	public void submitWithAccount() {
	}

	public void closeActivity(Activity activity) {
		activity.finish();
	}

	/** 切换账号：通知游戏注销，清除会员信息，关闭所有 SDK 界面 */
	public void switchAccount(Activity activity) {
		SMLoginListener loginListener = PlatformManager.getInstance().getSMLoginListener();
		// The game is told first, while the old member data still exists. A null listener from
		// PlatformManager throws here, before anything is cleared.
		loginListener.onLogout();
		MemberInfoManager member = MemberInfoManager.getInstance();
		// The list, member_data and member_letter are replaced with fresh empty objects rather
		// than null, so a later read such as member_data.mid meets an empty holder instead of a
		// null one.
		member.smallaccount = new ArrayList<>();
		member.is_need_real = null;
		member.member_data = new MemberInfoManager.MemberData();
		member.member_letter = new MemberInfoManager.MemberLetter();
		member.select_smallaccount = null;
		UIUtilsSDK.finishAll();
	}

	/** 离开界面前收起软键盘 */
	protected void beforePause() {
		// If no view has focus, there is no keyboard to hide.
		View view = getCurrentFocus();
		if (view != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
