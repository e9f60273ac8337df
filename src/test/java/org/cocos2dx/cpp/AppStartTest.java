/*
 * Starts, once for the class, a local pay-order server on port 18081, an x7 server on port 18082
 * and a broker through TestSupport, then launches AppActivity through Robolectric's create, start
 * and resume. It checks that the U8 layer came up: the SDK's Application is the U8Application that
 * Robolectric uses, the channel application's attach and create hooks ran, the User, Pay and
 * Analytics plug-ins were created, and the 7725 app key and a 36-character device id are set.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.U8TestUtil.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obsanix.sdkmjoywrapper.MJOYSdkWrapperForJava;
import com.telmeto.boom.ryjj.TestSupport;
import com.u8.sdk.U8Application;
import com.u8.sdk.U8SDK;
import com.u8.sdk.taiwanimpl.U8ImplTaiwanSDK;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.server.PayOrderServer;
import stubs.server.X7Server;

/** The start command: the servers the app talks to, then the app as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static X7Server x7;

    @BeforeClass
    public static void startServers() throws Exception {
        // Sending Robolectric's log to stdout makes the printed config and plug-in lines below
        // visible in the test run; stopServers resets it.
        ShadowLog.stream = System.out;
        // The second argument is the only appid the pay-order server accepts; a request with any
        // other appid gets status 3.
        PayOrderServer.start(18081, "1001");
        x7 = new X7Server(18082, TestSupport.x7Data()).start();
        TestSupport.startBroker();
    }

    @AfterClass
    public static void stopServers() {
        x7.stop();
        PayOrderServer.stop();
        ShadowLog.stream = null;
    }

    @Test
    public void appStarts() {
        AppActivity activity = U8TestUtil.launch();
        U8SDK sdk = U8SDK.getInstance();
        System.out.println("== config read: AppID " + sdk.getSDKParams().getString("AppID") + ", pay orders at "
                + sdk.getSDKParams().getString("PAY_Order_URL"));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("U8SDK")) {
            System.out.println("== " + item.msg);
        }
        System.out.println("== device id " + MJOYSdkWrapperForJava.getDeviceUUID() + ", channel "
                + MJOYSdkWrapperForJava.getOpid());

        assertTrue(sdk.getApplication() instanceof U8Application);
        assertSame(RuntimeEnvironment.getApplication(), sdk.getApplication());
        assertTrue(logged("U8ImplTaiwanApplication", "onProxyAttachBaseContext"));
        assertTrue(logged("U8ImplTaiwanApplication", "onProxyCreate"));
        assertTrue(logged("P7725SDK", "initThirdPartyPlugins " + sdk.getApplication()));
        assertSame(activity, AppActivity.getInstance());
        for (String plugin : new String[] {"User", "Pay", "Analytics"}) {
            assertTrue(logged("U8SDK", "plug-in created: com.u8.sdk.taiwanimpl.U8ImplTaiwan" + plugin));
        }
        assertTrue(logged("P7725SDK", "onCreate " + activity));
        assertEquals("ryjj7725key", U8ImplTaiwanSDK.getInstance().getAppKey());
        // 36 characters is the length of a UUID string in its dashed 8-4-4-4-12 form.
        assertEquals(36, MJOYSdkWrapperForJava.getDeviceUUID().length());
    }
}
