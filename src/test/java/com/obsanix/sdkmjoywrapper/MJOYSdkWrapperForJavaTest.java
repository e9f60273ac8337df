/*
 * Robolectric tests that call MJOYSdkWrapperForJava's static entry points against a launched
 * AppActivity. They check the dialogs, toasts and log lines that the calls leave behind. A local
 * PayOrderServer is started once for the whole class, on port 18081 with "1001", the same value as
 * GameID in PAY. setUp launches a fresh activity before each test. refusedOrUnansweredOrderToasts
 * stops the server and restarts it in finally, so later tests still find it.
 */
package com.obsanix.sdkmjoywrapper;

import static com.telmeto.boom.ryjj.TestSupport.waitFor;
import static org.cocos2dx.cpp.U8TestUtil.launch;
import static org.cocos2dx.cpp.U8TestUtil.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.platform7725.gamesdk.floats.FloatManager;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PayOrderServer;

/** The game's wrapper calls: device id, login, switch account, pay, channel id. */
@RunWith(RobolectricTestRunner.class)
public class MJOYSdkWrapperForJavaTest {
    /**
     * A full pay request in the key names the wrapper reads; String.format fills ChargeType with
     * "0" or "1".
     */
    private static final String PAY = "{\"ItemID\":\"gem60\",\"Money\":\"60\",\"SID\":\"s3\",\"CharID\":\"r7\","
            + "\"CharName\":\"Hero\",\"GameID\":\"1001\",\"ChargeType\":\"%s\"}";
    private AppActivity activity;

    @BeforeClass
    public static void startPayOrderServer() throws Exception {
        PayOrderServer.start(18081, "1001");
    }

    @Before
    public void setUp() {
        activity = launch();
    }

    /**
     * Waits until an AlertDialog has been recorded, then returns the newest one.
     */
    private static AlertDialog waitForAlert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void deviceIdStaysTheSame() {
        // The id must be non-empty and stay the same after a second launch.
        String id = MJOYSdkWrapperForJava.getDeviceUUID();
        assertFalse(id.isEmpty());
        launch();
        assertEquals(id, MJOYSdkWrapperForJava.getDeviceUUID());
    }

    @Test
    public void loginReportsTheUser() {
        MJOYSdkWrapperForJava.login();
        // The test expects login to show the dialog at once, with an EditText as its view whose
        // text becomes the user id.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("alice");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the log and float
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The login log must carry channel id 52 and the typed user id.
        assertTrue(logged("U8SDK", "onLoginResult {\"u8sdk_channel_id\":52,\"userid\":\"alice\""));
        assertTrue(FloatManager.isShown());
    }

    @Test
    public void loginWithoutNetworkReturnsQuietly() {
        // With no active network, login must return before any dialog appears.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MJOYSdkWrapperForJava.login();
        assertTrue(logged("U8ImplTaiwanSDK", "isNetworkAvailable return"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void switchAccountLogsOutAndAsksToExit() {
        MJOYSdkWrapperForJava.doSwitchAccount();
        assertTrue(logged("U8SDK", "onLogout"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("7725", shadowOf(d).getTitle());
    }

    @Test
    public void payShowsTheDepositForTheOrder() throws Exception {
        MJOYSdkWrapperForJava.u8Pay(String.format(PAY, "0"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // A second call while the first is pending must only toast, and RequestServerParams must
        // log exactly one request.
        MJOYSdkWrapperForJava.u8Pay(String.format(PAY, "0"));// tapped again before the answer
        assertEquals("正在支付", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowLog.getLogsForTag("RequestServerParams").size());
        AlertDialog d = waitForAlert();
        assertFalse(loading.isShowing());
        assertEquals("7725 Deposit", shadowOf(d).getTitle());
        String order = shadowOf(d).getMessage().toString();
        // The order text must carry the item as product_id, the server as game_area, the role id
        // and name joined by '|', and the taiwan type.
        assertTrue(order, order.contains("\"product_id\":\"gem60\"") && order.contains("|r7|Hero\"")
                && order.contains("\"game_area\":\"s3\"") && order.contains("\"type\":\"taiwan\""));
    }

    @Test
    public void spendTypeOnePicksTheLongDeposit() {
        MJOYSdkWrapperForJava.u8Pay(String.format(PAY, "1"));
        // ChargeType "1" must give the dialog with the type-1 title.
        assertEquals("7725 Deposit (type 1)", shadowOf(waitForAlert()).getTitle());
    }

    @Test
    public void refusedOrUnansweredOrderToasts() throws Exception {
        // An order with only Money must end in the first error toast, and a stopped server in the
        // second; neither may show an AlertDialog.
        MJOYSdkWrapperForJava.u8Pay("{\"Money\":\"60\"}");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("服务器扣款异常,可再次点击购买项重试", ShadowToast.getTextOfLatestToast());
        PayOrderServer.stop();
        try {
            MJOYSdkWrapperForJava.u8Pay(String.format(PAY, "0"));
            waitFor(() -> "请求sdk服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarting in finally keeps the server up for later tests even if the wait fails.
            PayOrderServer.start(18081, "1001");
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void payWithoutPriceOrJsonSendsNothing() {
        // A Money of "0" and truncated JSON must both stop before any request log or loading
        // dialog.
        MJOYSdkWrapperForJava.u8Pay("{\"ItemID\":\"gem60\",\"Money\":\"0\"}");
        MJOYSdkWrapperForJava.u8Pay("{\"ItemID\":");
        // Idling flushes anything posted, so the empty-log and no-dialog checks cannot pass early.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("RequestServerParams").isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void opidIsTheConfiguredChannel() {
        // 52 is the same channel id the login test expects in its log.
        assertEquals("52", MJOYSdkWrapperForJava.getOpid());
    }
}
