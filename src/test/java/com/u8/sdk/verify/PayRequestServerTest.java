/*
 * Sends a pay-order request to the local PayOrderServer on port 18081, which is set up for appid
 * 1001. It checks that the answer goes to the supplied callback and raises no dialog.
 */
package com.u8.sdk.verify;

import static com.telmeto.boom.ryjj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.U8TestUtil;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.PayOrderServer;

/** A pay-order request whose answer goes to the caller's own callback. */
@RunWith(RobolectricTestRunner.class)
public class PayRequestServerTest {

    @Test
    public void ownCallbackGetsTheOrder() throws Exception {
        PayOrderServer.start(18081, "1001");
        AppActivity activity = U8TestUtil.launch();
        // Written by the callback and polled by waitFor; index 0 holds res and index 1 holds the
        // raw response.
        final String[] got = new String[2];
        PayRequestServer.PayRequestServerCallBack cb = (res, msg, respond) -> {
            got[0] = res;
            got[1] = respond;
        };
        String data = "{\"appid\":\"1001\",\"product_id\":\"gem60\",\"serverid\":\"s3\",\"extra_data\":\"x\"}";
        String out = "{\"game_area\":\"s3\",\"game_guid\":\"u1\",\"spendType\":\"1\"}";
        // Data that is not JSON is refused at once with false.
        assertFalse(PayRequestServer.getInstance().requsetServerPayInfoWithCallBack(activity, "no json", out, "taiwan", cb));
        assertTrue(PayRequestServer.getInstance().requsetServerPayInfoWithCallBack(activity, data, out, "taiwan", cb));
        // The answer arrives later, so the main looper runs until the callback fires.
        waitFor(() -> got[0] != null);
        assertEquals("0", got[0]);
        JSONObject answer = new JSONObject(got[1]);
        assertEquals(0, answer.getInt("status"));
        // spendType comes back as the number 1, although the out JSON sent it as the string "1".
        assertEquals(1, answer.getInt("spendType"));
        // The body is itself a JSON string that carries the requested product_id.
        assertEquals("gem60", new JSONObject(answer.getString("body")).getString("product_id"));
        // The answer must not also raise an alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
