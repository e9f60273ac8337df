/*
 * Tests the small-account selection screen that follows a platform login, against an X7Server on
 * port 18082 and a local MQTT broker. Before each test, platformLogin() resets the PlatformManager
 * and MemberInfoManager singletons to member 10001 with one free and one on-sale small account and
 * a jumpable letter. That way changes made by one test do not carry into the next. Each test
 * builds the screen with start() and taps views; any screen it opens is built from the started
 * intent, and its result is handed back with receiveResult.
 */
package com.weldania.smsdk.activity;

import static com.telmeto.boom.ryjj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telmeto.boom.ryjj.R;
import com.telmeto.boom.ryjj.TestSupport;
import com.weldania.smsdk.abstrat.SMLoginListener;
import com.weldania.smsdk.app.PlatformManager;
import com.weldania.smsdk.bean.SmallaccountBean;
import com.weldania.smsdk.manager.MemberInfoManager;
import com.weldania.smsdk.mq.MqttUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.X7Server;

/** The small-account screen, started by Intent after the platform login. */
@RunWith(RobolectricTestRunner.class)
public class SelectLoginActivitySDKTest {
	private static X7Server server;
	/**
	 * A new list for every test; the login listener appends either "login" plus the guid, or
	 * "logout".
	 */
	private final List<String> events = new ArrayList<String>();

	@BeforeClass
	public static void startServers() throws Exception {
		server = new X7Server(18082, TestSupport.x7Data()).start();
		// startBroker returns early if the broker is already running, so every class can call it.
		TestSupport.startBroker();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void platformLogin() {
		PlatformManager.getInstance().setAppkey("ryjj-x7-key");
		PlatformManager.getInstance().setSMLoginListener(new SMLoginListener() {
			public void onLoginSuccess(SmallaccountBean account) {
				events.add("login " + account.guid);
			}

			public void onLogout() {
				events.add("logout");
			}
		});
		MemberInfoManager m = MemberInfoManager.getInstance();
		// A new MemberData each time undoes changes from an earlier test, such as the mid that
		// switching account clears.
		m.member_data = new MemberInfoManager.MemberData();
		m.member_data.mid = "10001";
		m.member_data.username = "x7user01";
		m.member_data.is_real_user = "-1";
		m.is_need_real = "0";
		// No account is chosen yet, so a successful selection shows up as select_smallaccount
		// being set.
		m.select_smallaccount = null;
		// Parsed leniently by Gson: is_sell -1 marks the free account g10001a, and 1 marks the
		// on-sale account g10001b.
		m.smallaccount = new Gson().fromJson("[{guid:'g10001a',name:'小号1',is_sell:'-1'},"
				+ "{guid:'g10001b',name:'小号2',is_sell:'1'}]",
				new TypeToken<List<SmallaccountBean>>() {}.getType());
		m.member_letter = new MemberInfoManager.MemberLetter();
		m.member_letter.letter_title = "新版上线";
		m.member_letter.letter_content = "小7手游新版本已上线";
		m.member_letter.is_can_jump = "1";
		// The jump type, title and URL are what the market jump passes on.
		m.member_letter.jump_type = "2";
		m.member_letter.jump_url = "http://127.0.0.1:18082/site";
	}

	private static ActivityController<SelectLoginActivitySDK> start() {
		// setup() takes the screen through create, start and resume; the controller is returned so
		// a test can pause and resume it.
		return Robolectric.buildActivity(SelectLoginActivitySDK.class, new Intent(
				RuntimeEnvironment.getApplication(), SelectLoginActivitySDK.class)).setup();
	}

	private static ListView list(Activity a) {
		return a.findViewById(R.id.act_selectlogin_listview);
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Reads MqttUtils' private client field by reflection; a missing field becomes an
	 * AssertionError, so the check cannot pass silently.
	 */
	private static boolean mqttConnected() {
		try {
			Field f = MqttUtils.class.getDeclaredField("client");
			f.setAccessible(true);
			MqttClient client = (MqttClient) f.get(MqttUtils.getInstance());
			return client != null && client.isConnected();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void freeSmallAccountLogsInThroughListener() {
		SelectLoginActivitySDK a = start().get();
		assertEquals("x7user01", text(a.findViewById(R.id.act_selectlogin_username_tv)));
		assertEquals("小7手游新版本已上线", text(a.findViewById(R.id.act_selectlogin_news_tv)));
		assertTrue(a.findViewById(R.id.act_selectlogin_click_btn).isShown());
		assertEquals(2, list(a).getAdapter().getCount());
		// The account row is tapped only after the client has connected to the broker.
		waitFor(SelectLoginActivitySDKTest::mqttConnected);

		// Row 0 is the free account: the listener gets "login g10001a", that account becomes
		// selected and the screen finishes.
		list(a).performItemClick(null, 0, 0);
		waitFor(() -> events.contains("login g10001a"));
		assertEquals("g10001a", MemberInfoManager.getInstance().select_smallaccount.guid);
		assertTrue(a.isFinishing());
	}

	@Test
	public void onSaleAccountAndTenAccountsOnlyToast() {
		SelectLoginActivitySDK a = start().get();
		// Row 1 is on sale, so the tap only shows a toast and does not call the listener.
		list(a).performItemClick(null, 1, 1);
		// Runs pending main-looper work before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前小号正在出售，如需登录请取消出售！", ShadowToast.getTextOfLatestToast());
		assertTrue(events.isEmpty());

		List<SmallaccountBean> accounts = MemberInfoManager.getInstance().smallaccount;
		// Pads the list to ten by repeating the first account; the list object belongs to
		// MemberInfoManager, so the next screen sees ten entries.
		while (accounts.size() < 10) {
			accounts.add(accounts.get(0));
		}
		a = start().get();
		Button add = a.findViewById(R.id.act_selectlogin_addsmallhao_btn);
		// At ten accounts the add button is grey, and tapping it only shows the limit toast.
		assertEquals(Color.parseColor("#999999"), add.getCurrentTextColor());
		add.performClick();
		assertEquals("小号数量不能超过10个", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void createdSmallAccountShowsAfterResume() {
		MemberInfoManager.getInstance().smallaccount.clear();// the member's first small account
		ActivityController<SelectLoginActivitySDK> controller = start();
		SelectLoginActivitySDK a = controller.get();
		Button add = a.findViewById(R.id.act_selectlogin_addsmallhao_btn);
		// With no accounts the add button is white, and tapping it opens the creation screen.
		assertEquals(Color.WHITE, add.getCurrentTextColor());
		add.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CreateSmallHaoActivitySDK.class.getName(), next.getComponent().getClassName());
		// Paused as if the creation screen covered it, so the later resume can refresh the list.
		controller.pause();

		CreateSmallHaoActivitySDK create = Robolectric.buildActivity(
				CreateSmallHaoActivitySDK.class, next).setup().get();
		create.findViewById(R.id.x7sdk_create_btn).performClick();
		// An empty name is refused with a toast before a name is entered.
		waitFor(() -> "小号名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) create.findViewById(R.id.x7sdk_create_name_et)).setText("小号3");
		create.findViewById(R.id.x7sdk_create_btn).performClick();
		waitFor(create::isFinishing);

		controller.resume();
		// waitFor idles the looper until the list holds the single new row.
		waitFor(() -> list(a).getChildCount() == 1);
		assertEquals("小号3", text(list(a).getChildAt(0).findViewById(R.id.x7sdk_item_name)));
	}

	@Test
	public void realNameFormBeforeSelecting() {
		// When real-name verification is required, tapping an account opens the real-name form for
		// a result instead of logging in.
		MemberInfoManager.getInstance().is_need_real = "1";
		SelectLoginActivitySDK a = start().get();
		list(a).performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PayRecordActivitySDK.class.getName(),
				request.intent.getComponent().getClassName());
		assertEquals("userIdentification_SelectLoginActivitySDK", request.intent.getStringExtra("action"));
		// A cancelled form only shows a toast and does not log in.
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		waitFor(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));

		// The form is built from the same request intent.
		PayRecordActivitySDK form = Robolectric.buildActivity(PayRecordActivitySDK.class,
				request.intent).setup().get();
		((EditText) form.findViewById(R.id.x7sdk_realname_name_et)).setText("张三");
		((EditText) form.findViewById(R.id.x7sdk_realname_idcard_et)).setText("1234");
		form.findViewById(R.id.x7sdk_realname_submit_btn).performClick();
		// A four-digit ID is refused with a toast; the 18-character one below is accepted, and the
		// form ends with RESULT_OK.
		waitFor(() -> "请输入正确的姓名和身份证号".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) form.findViewById(R.id.x7sdk_realname_idcard_et)).setText("11010119900307123X");
		form.findViewById(R.id.x7sdk_realname_submit_btn).performClick();
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

		// Handing RESULT_OK back finishes the pending login: the listener is called, is_real_user
		// becomes 1 and the screen finishes.
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
		waitFor(() -> events.contains("login g10001a"));
		assertEquals("1", MemberInfoManager.getInstance().member_data.is_real_user);
		assertTrue(a.isFinishing());
	}

	@Test
	public void websiteIconAndSwitchAccount() {
		SelectLoginActivitySDK a = start().get();
		a.findViewById(R.id.logactivity_iv_right).performClick();
		OfficicalWebsiteActivitySDK site = Robolectric.buildActivity(OfficicalWebsiteActivitySDK.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		// The WebView is taken as the first child of the content view.
		WebView web = (WebView) ((ViewGroup) site.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:18082/site", shadowOf(web).getLastLoadedUrl());

		// Switching account reports only logout, finishes both screens and clears the member's
		// mid.
		a.findViewById(R.id.act_selectlogin_change_btn).performClick();
		assertEquals(Collections.singletonList("logout"), events);
		assertTrue(a.isFinishing() && site.isFinishing());
		assertNull(MemberInfoManager.getInstance().member_data.mid);
	}

	@Test
	public void tipAndNoticeDialogsAndMarketJump() {
		SelectLoginActivitySDK a = start().get();
		a.findViewById(R.id.selehao_tv_tishi).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("友情提示", text(tip.findViewById(R.id.x7sdk_dialog_title)));
		// The tip dialog's ensure button closes it.
		tip.findViewById(R.id.x7sdk_dialog_ensure).performClick();
		assertFalse(tip.isShowing());

		// no market app installed: the install dialog; cancel closes it, confirm opens the download page
		Button jump = a.findViewById(R.id.act_selectlogin_click_btn);
		// The jump button shows the letter title in brackets.
		assertEquals("[新版上线]", text(jump));
		jump.performClick();
		Dialog install = ShadowDialog.getLatestDialog();
		assertEquals("亲，你还未安装小7手游，确定安装？", text(install.findViewById(R.id.x7sdk_dialog_message)));
		install.findViewById(R.id.x7sdk_dialog_cancel).performClick();
		assertFalse(install.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
		jump.performClick();
		install = ShadowDialog.getLatestDialog();
		install.findViewById(R.id.x7sdk_dialog_ensure).performClick();
		assertFalse(install.isShowing());
		assertEquals("http://127.0.0.1:18082/download", shadowOf(a).getNextStartedActivity().getDataString());

		PackageInfo market = new PackageInfo();
		market.packageName = "com.weldania.x7marketcp3";
		// Once the market package is installed, the same tap opens its MainActivity directly.
		shadowOf(a.getPackageManager()).installPackage(market);
		jump.performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("com.weldania.x7marketcp3.activity.MainActivity", open.getComponent().getClassName());
		// The extra joins jump_type, letter_title and jump_url with #: 2, 新版上线 and the site URL.
		assertEquals("2#新版上线#http://127.0.0.1:18082/site", open.getStringExtra("x7sdkJumpDatas"));
	}
}
