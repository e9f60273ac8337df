/*
 * Tests the prepay screen end to end against an X7Server on port 18082; whether its wallet charge
 * succeeds depends on the charged flag. open() fills the PlatformManager and MemberInfoManager
 * singletons, fetches the server's "none" coupon data and builds the activity with it. The helpers
 * then find views by resource name, tap them, and run the main looper until a toast, the contact
 * line or a started intent appears. Results from other screens are handed back with receiveResult,
 * and the pay listener's calls are collected in events.
 */
package com.weldania.smsdk.activity;

import static com.telmeto.boom.ryjj.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.unionpay.uppay.PayActivity;
import com.telmeto.boom.ryjj.TestSupport;
import com.weldania.smsdk.abstrat.SMPayListener;
import com.weldania.smsdk.app.MResource;
import com.weldania.smsdk.app.PlatformManager;
import com.weldania.smsdk.bean.PayInfo;
import com.weldania.smsdk.bean.SmallaccountBean;
import com.weldania.smsdk.manager.MemberInfoManager;
import com.weldania.smsdk.myview.PsdDialogSDK;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.X7Server;

@RunWith(RobolectricTestRunner.class)
public class PrePayActivitySDKTest {
    private static X7Server server;
    /** The test's billing: whether a wallet charge goes through (the only way to paid). */
    private static volatile boolean charged;
    /**
     * Counts calls to open() so each order gets its own id (ord1, ord2 and so on); the pay-page
     * URL check matches the latest one.
     */
    private static int orders;
    /**
     * A new list for every test, because JUnit creates a fresh instance per test method; the
     * listener set in open() appends success, fail or cancel.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The server runs on a fresh copy of the seed data, and its overridden walletCharge is
        // called on the server's thread, which is why charged is volatile.
        server = new X7Server(18082, TestSupport.x7Data()) {
            @Override
            protected boolean walletCharge(JsonObject member, double amount) {
                return charged;
            }
        }.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The game's pay info and listener, the platform login's member, the server's "none" pay data. */
    private PrePayActivitySDK open(String mid, String guid, String appkey, String price) throws Exception {
        PayInfo info = new PayInfo();
        info.game_price = price;
        info.game_orderid = "ord" + (++orders);
        // The chained assignment gives these four fields the same value.
        info.extends_info_data = info.game_area = info.game_level = info.game_role_id = "1";
        info.game_role_name = info.game_sign = info.notify_id = info.subject = "钻石";
        PlatformManager pm = PlatformManager.getInstance();
        pm.setPayInfo(info);
        pm.setAppkey(appkey);
        pm.setGamesubject("钻石礼包");
        pm.setPayListener(new SMPayListener() {
            public void onPaySuccess(String msg) { events.add("success"); }
            public void onPayFailed(String msg) { events.add("fail"); }
            public void onPayCancell(String msg) { events.add("cancel"); }
        });
        MemberInfoManager member = MemberInfoManager.getInstance();
        member.member_data.mid = mid;
        // Only member 10001 has a pay password, so only its wallet payments show the password
        // dialog.
        member.member_data.has_pay_pwd = "10001".equals(mid) ? "1" : "-1";
        member.select_smallaccount = new SmallaccountBean();
        member.select_smallaccount.guid = guid;
        // Posted synchronously on the test thread before the activity exists; the data.none object
        // in the response becomes the xiaofeiPayData extra.
        FormBody form = new FormBody.Builder().add("mid", mid).add("appkey", appkey).add("game_price", price).build();
        String answer = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:18082/coupon/list").post(form).build()).execute().body().string();
        String none = new JSONObject(answer).getJSONObject("data").getJSONObject("none").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrePayActivitySDK.class);
        // setup() runs the lifecycle from create to resume, so the singletons above must be set
        // before this call.
        return Robolectric.buildActivity(PrePayActivitySDK.class, intent.putExtra("xiaofeiPayData", none))
                .setup().get();
    }

    private static <T extends View> T view(Activity a, String id) {
        // Ids are looked up by name through MResource.getIdByName instead of a generated R class.
        return a.findViewById(MResource.getIdByName(a, "id", id));
    }

    private static void click(Activity a, String id) {
        view(a, id).performClick();
    }

    private static int check(Activity a, String row) {
        // The pay_duigou mark inside a pay-way row is VISIBLE for the chosen way and INVISIBLE for
        // the others.
        return view(a, row).findViewById(MResource.getIdByName(a, "id", "pay_duigou")).getVisibility();
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void waitOrder(Activity a) {
        // The contact line is filled in once the order answer arrives, so its number shows the
        // order was submitted.
        waitFor(() -> text(a, "prepay_connection").contains("800007725"));
    }

    private static String payPage(Activity a) {
        click(a, "fast_toPay");
        // The page starts asynchronously, so peek waits for it and get then removes it, leaving
        // the queue empty.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The loading dialog must be closed once the page has opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return page.getDataString();
    }

    private static void waitToast(String text) {
        // Keeps polling until the latest toast equals text; an earlier, different toast does not
        // end the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payScreenSubmitsTheOrderAndOpensThePayPage() throws Exception {
        PrePayActivitySDK a = open("10002", "g10002a", "ryjj-x7-key", "100");
        assertEquals("钻石礼包(价格 100元)", text(a, "prepay_buytools_tv"));
        waitOrder(a);
        assertEquals("客服QQ：800007725\n客服电话：0800-000-000\n服务时间：9:00-21:00", text(a, "prepay_connection"));
        String url = payPage(a);
        // A price of 100 at the 8.0 discount gives an amount of 80.0; way=1 is sent because no pay
        // way was chosen.
        assertTrue(url, url.contains("/paypage?order=ord" + orders + "&way=1&amount=80.0"));
    }

    @Test
    public void priceShownForEachDiscountTypeByWalletOrChannel() throws Exception {
        PrePayActivitySDK a = open("10001", "g10001a", "ryjj-x7-key", "100");
        // For member 10001, 100 at 8.0 gives 80.0 and the balance is 50.0, leaving 80.0 − 50.0 =
        // 30.0 to pay, so the other pay ways stay visible.
        assertEquals("80.0元 （8.0折）", text(a, "prepay_toolprice_tv"));
        assertEquals("30.0元", text(a, "prepay_topay_tv"));
        assertEquals("50.0元", text(a, "prepay_balance_tv"));
        assertEquals(View.VISIBLE, view(a, "act_prepay_allpayway_ll").getVisibility());
        a = open("10001", "g10001a", "ryjj-x7-key", "30");
        // At a price of 30 the discounted 24.0 is covered by the 50.0 balance, so the pay button
        // offers the wallet for the whole sum.
        assertEquals("24.0元 （8.0折）", text(a, "prepay_toolprice_tv"));
        assertEquals("钱包支付 (24.0元 )", text(a, "fast_toPay"));
        // ryjj-x7-key2 gives no discount, but on 100 it returns 10.0 to the wallet.
        a = open("10001", "g10001a", "ryjj-x7-key2", "100");
        assertEquals("100.0元 ", text(a, "prepay_toolprice_tv"));
        assertEquals("10.0元(支付后返至钱包)", text(a, "prepay_pingtaibi_tv"));
        // The undiscounted 30.0 is also covered by the balance.
        a = open("10001", "g10001a", "ryjj-x7-key2", "30");
        assertEquals("钱包支付 (30.0元 )", text(a, "fast_toPay"));
    }

    @Test
    public void orderWithAnotherMembersSmallAccountShowsTheServersMessage() throws Exception {
        PrePayActivitySDK a = open("10001", "g10002a", "ryjj-x7-key", "100");
        // g10002a belongs to member 10002, so the server refuses the order: its message appears as
        // a toast and the contact line stays empty.
        waitToast("小号不存在");
        assertEquals("", text(a, "prepay_connection"));
    }

    @Test
    public void payWaysSwitchAndWeChatNeedsThePlugInAndWeChat() throws Exception {
        PrePayActivitySDK a = open("10002", "g10002a", "ryjj-x7-key", "100");
        waitOrder(a);
        // Choosing a way moves the check mark to that row.
        click(a, "prepay_yinlian");
        assertEquals(View.VISIBLE, check(a, "prepay_yinlian"));
        assertEquals(View.INVISIBLE, check(a, "prepay_ali"));
        click(a, "prepay_weixin");
        // Without storage permission the plug-in cannot be written, so the tap only asks for
        // permission in a toast.
        click(a, "fast_toPay");
        waitToast("请允许微信支付插件的写入和安装权限0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Moves the main looper's clock forward 1.5 seconds so delayed work runs before the next
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        click(a, "fast_toPay");
        String apk = "application/vnd.android.package-archive";
        // With permission granted and the plug-in absent, the tap starts an install of the APK.
        assertEquals(apk, shadowOf(a).getNextStartedActivity().getType());
        Files.write(new File(Environment.getExternalStorageDirectory(), "X7XJoffi.apk").toPath(), new byte[3]);
        click(a, "fast_toPay");// another app replaced the copy: not installed, copied again
        assertNull(shadowOf(a).getNextStartedActivity());
        // The clock is moved forward again so the fresh copy is in place before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        PackageInfo plugIn = new PackageInfo();
        plugIn.packageName = "com.weldania.x7xjoffi";
        shadowOf(a.getPackageManager()).installPackage(plugIn);// older than the bundled one
        click(a, "fast_toPay");
        assertEquals(apk, shadowOf(a).getNextStartedActivity().getType());
        // versionCode 1 makes the installed plug-in current; with com.tencent.mm also installed,
        // the tap opens the pay page with way=2.
        plugIn.versionCode = 1;
        shadowOf(a.getPackageManager()).installPackage(plugIn);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(weChat);
        assertTrue(payPage(a).contains("way=2"));
    }

    /** Pay pressed with UnionPay chosen: the plug-in opens for a result; backing out or paying in it answers. */
    private static void unionPay(Activity a, boolean pressPay) {
        click(a, "fast_toPay");
        // The plug-in is started for a result, so the wait is on that queue and not on plain
        // started activities.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), request.getComponent().getClassName());
        // The plug-in receives the discounted amount as a string.
        assertEquals("80.0", request.getStringExtra("amount"));
        PayActivity plugIn = Robolectric.buildActivity(PayActivity.class, request).setup().get();
        if (pressPay) {
            // button1 pays in the plug-in; the back key closes it without paying.
            plugIn.findViewById(android.R.id.button1).performClick();
        } else {
            plugIn.onBackPressed();
        }
        assertTrue(plugIn.isFinishing());
        // Robolectric does not pass results between activities, so the plug-in's result code and
        // intent are handed back here.
        shadowOf(a).receiveResult(request, shadowOf(plugIn).getResultCode(), shadowOf(plugIn).getResultIntent());
    }

    @Test
    public void unionPayReportsThePlugInsAnswerToTheGame() throws Exception {
        PrePayActivitySDK a = open("10002", "g10002a", "ryjj-x7-key", "100");
        waitOrder(a);
        click(a, "prepay_yinlian");
        unionPay(a, false);
        unionPay(a, true);
        // Backing out reports cancel, and paying in the plug-in reports fail.
        assertEquals("[cancel, fail]", events.toString());
    }

    @Test
    public void couponTakenFromTheCouponScreenShowsTheNewPrice() throws Exception {
        PrePayActivitySDK a = open("10001", "g10001a", "ryjj-x7-key", "100");
        waitOrder(a);
        click(a, "act_prepay_moneyticket_rl");
        // The coupon row starts the coupon screen for a result, and that screen is built from the
        // same intent.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        MoneyTicketDetailActivitySDK t = Robolectric.buildActivity(MoneyTicketDetailActivitySDK.class, request)
                .setup().get();
        ListView list = view(t, "x7sdk_pay_ticket_lv");
        waitFor(() -> list.getAdapter() != null);
        // Row 0 is the no-coupon entry and two coupons follow it; row 2 is the one taken.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("不使用代金券", list.getAdapter().getItem(0));
        list.performItemClick(null, 2, 2);
        assertTrue(t.isFinishing());
        shadowOf(a).receiveResult(request, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        // The 20 coupon brings 80.0 down to 60.0, and after the 50.0 balance 10.0 is left to pay,
        // which the page's amount carries.
        assertEquals("-20元", text(a, "act_prepay_momeyticketprice_tv"));
        assertEquals("60.0元 （8.0折）", text(a, "prepay_toolprice_tv"));
        assertEquals("10.0元", text(a, "prepay_topay_tv"));
        assertTrue(payPage(a).contains("amount=10.0"));
    }

    private static PsdDialogSDK pay(Activity a) {
        click(a, "fast_toPay");
        // For a member with a pay password, the tap must show the password dialog at once, without
        // idling the looper.
        PsdDialogSDK dialog = (PsdDialogSDK) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void enter(PsdDialogSDK dialog, String password) {
        ((EditText) dialog.findViewById(MResource.getIdByName(dialog.getContext(), "id", "x7sdk_pay_psd_et")))
                .setText(password);
        // ensure sends the typed password and must close the dialog.
        dialog.ensure.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void walletPayWithPasswordDialogAndWithout() throws Exception {
        PrePayActivitySDK a = open("10001", "g10001a", "ryjj-x7-key", "30");
        waitOrder(a);
        // A wrong password is rejected, shown by the server's message toast.
        enter(pay(a), "000000");
        waitToast("支付密码错误");
        MemberInfoManager.getInstance().member_data.has_pay_pwd = "-1";
        // Cleared so the wait below sees a new toast and not the earlier one.
        ShadowToast.reset();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(a, "fast_toPay");
        // No new dialog appears once the member has no pay password.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        waitToast("支付密码错误");// no dialog: the request goes with an empty password
        assertFalse(a.isFinishing());
    }

    @Test
    public void walletPayIsUnpaidUnlessTheChargeGoesThrough() throws Exception {
        PrePayActivitySDK a = open("10001", "g10001a", "ryjj-x7-key", "30");
        waitOrder(a);
        // The password is correct but charged is false, so the order stays unpaid and the screen
        // stays open.
        enter(pay(a), "123456");
        waitToast("钱包支付未完成");
        assertFalse(a.isFinishing());
        charged = true;
        try {
            enter(pay(a), "123456");
            // With charged true the payment completes and the screen finishes; finally resets
            // charged for the later tests.
            waitFor(a::isFinishing);
        } finally {
            charged = false;
        }
        assertEquals("[success]", events.toString());
    }

    @Test
    public void backKeyAndTitleBackCancelThePay() throws Exception {
        PrePayActivitySDK a = open("10002", "g10002a", "ryjj-x7-key", "100");
        // The back key and the title's back button each finish the screen and report cancel.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        a = open("10002", "g10002a", "ryjj-x7-key", "100");
        click(a, "x7sdk_pay_title_left");
        assertTrue(a.isFinishing());
        assertEquals("[cancel, cancel]", events.toString());
    }
}
