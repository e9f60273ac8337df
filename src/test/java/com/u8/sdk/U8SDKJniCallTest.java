/*
 * Calls the static U8SDKJniCall entry points that the game uses, plus U8User's exit, against a
 * freshly launched AppActivity. Each test checks the visible effects: toasts, dialogs, started
 * intents, log lines under the P7725SDK tag and the p7725_user preferences. The effects are read
 * right after each call, with no waiting on the looper.
 */
package com.u8.sdk;

import static org.cocos2dx.cpp.U8TestUtil.launch;
import static org.cocos2dx.cpp.U8TestUtil.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.platform7725.gamesdk.CustomerServiceActivity;
import com.u8.sdk.plugin.U8User;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game's U8SDKJniCall entry points and the user plug-in's exit. */
@RunWith(RobolectricTestRunner.class)
public class U8SDKJniCallTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        // Relaunched before every test; nextStarted() reads this instance's queue of started
        // intents.
        activity = launch();
    }

    /**
     * Pops the next intent this activity started, or null if there is none; each call consumes
     * one, so a second call sees the next intent.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void exitAsksFirst() {
        // Exit must only ask first: an alert titled 7725 is showing and the activity is not
        // finishing.
        U8User.getInstance().exit();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("7725", shadowOf(d).getTitle());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void waitsForInit() {
        assertEquals(1, U8SDKJniCall.isNeedInitSuccess());
    }

    @Test
    public void sharesToLineAndFacebook() {
        // Without the package installed, the share only shows a toast and starts nothing.
        U8SDKJniCall.shareLine("Boom", "Join me", "http://127.0.0.1:18082/site");
        assertEquals("LINE not installed", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        // Once a PackageInfo for the package is registered, the same call starts an intent aimed
        // at that package.
        shadowOf(activity.getPackageManager()).installPackage(line);
        U8SDKJniCall.shareLine("Boom", "Join me", "http://127.0.0.1:18082/site");
        Intent i = nextStarted();
        assertEquals("jp.naver.line.android", i.getPackage());
        // The shared text is the content, a newline, then the URL; the title Boom is not included.
        assertEquals("Join me\nhttp://127.0.0.1:18082/site", i.getStringExtra(Intent.EXTRA_TEXT));
        // This share target only shows an Error toast here.
        U8SDKJniCall.shareFacebook("Boom", "Join me", "http://127.0.0.1:18082/site");
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appCommentOpensTheStorePage() {
        // Expected to open the store page for the application id com.example.game through
        // ACTION_VIEW.
        U8SDKJniCall.appComment();
        Intent i = nextStarted();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game", i.getDataString());
    }

    @Test
    public void roleEventsReachThe7725Sdk() {
        // createRole logs the role name and saves zoneid as server_id and rolename as role_name in
        // p7725_user.
        U8SDKJniCall.submitRoleInfo("{\"callType\":\"createRole\",\"roleid\":\"r7\",\"rolename\":\"Hero\",\"zoneid\":\"s3\"}");
        assertTrue(logged("P7725SDK", "createRole Hero"));
        SharedPreferences p = activity.getSharedPreferences("p7725_user", 0);
        assertEquals("s3", p.getString("server_id", null));
        assertEquals("Hero", p.getString("role_name", null));
        // A LevelUp call at level 20 is logged as trackEvent lv20.
        U8SDKJniCall.submitRoleInfo("{\"callType\":\"LevelUp\",\"rolelevel\":\"20\"}");
        assertTrue(logged("P7725SDK", "trackEvent lv20"));
        // The kehu call type starts the page given by CustomerServiceActivity.PAGE.
        U8SDKJniCall.submitRoleInfo("{\"callType\":\"kehu\"}");
        assertEquals(CustomerServiceActivity.PAGE, nextStarted().getDataString());
    }

    @Test
    public void unknownCallTypeAndUntrackedLevelDoNothing() {
        // The log count is taken first; none of the four calls below may add a P7725SDK line.
        int before = ShadowLog.getLogsForTag("P7725SDK").size();
        // The inputs are an unknown call type, a missing call type, levelUp at level 14, and
        // levelUp with an empty level.
        U8SDKJniCall.submitRoleInfo("{\"callType\":\"dance\",\"roleid\":\"r7\",\"rolename\":\"Hero\",\"zoneid\":\"s3\"}");
        U8SDKJniCall.submitRoleInfo("{\"roleid\":\"r7\"}");
        U8SDKJniCall.submitRoleInfo("{\"callType\":\"levelUp\",\"rolelevel\":\"14\"}");
        U8SDKJniCall.submitRoleInfo("{\"callType\":\"levelUp\",\"rolelevel\":\"\"}");
        assertEquals(before, ShadowLog.getLogsForTag("P7725SDK").size());
        // None of them may write preferences, start an activity or show a toast either.
        assertTrue(activity.getSharedPreferences("p7725_user", 0).getAll().isEmpty());
        assertNull(nextStarted());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void paidPriceIsReportedInTwd() {
        U8SDKJniCall.submitPaySuccessPrice("300");
        // The price string is reported together with the activity and the currency code TWD.
        assertTrue(logged("P7725SDK", "onPurchase " + activity + " TWD 300"));
    }

    @Test
    public void supportedMethodsAreTheUserPlugins() {
        // Only the user plug-in's methods count: login and exit give 1, and pay gives 0.
        assertEquals(1, U8SDKJniCall.isSupportMethod("login"));
        assertEquals(1, U8SDKJniCall.isSupportMethod("exit"));
        assertEquals(0, U8SDKJniCall.isSupportMethod("pay"));
    }

    @Test
    public void noIdCardBinding() {
        assertFalse(U8SDKJniCall.isBindIdCard());
    }
}
