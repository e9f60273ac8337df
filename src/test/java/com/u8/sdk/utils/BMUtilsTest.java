/*
 * Exercises BMUtils on its own: the loading dialog, JSON-to-string conversion and the local IP
 * lookup.
 */
package com.u8.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.u8.sdk.R;

import org.cocos2dx.cpp.U8TestUtil;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The U8 utilities as written. */
@RunWith(RobolectricTestRunner.class)
public class BMUtilsTest {

    @Test
    public void utilities() throws Exception {
        Dialog d = BMUtils.createLoadingDialog(U8TestUtil.launch());
        d.show();
        assertNotNull(d.findViewById(R.id.dialog_view));
        // The loading dialog ignores the back key and keeps showing.
        d.onBackPressed();
        assertTrue(d.isShowing());

        JSONObject o = new JSONObject().put("a", 1).put("b", "x").put("c", new JSONObject().put("d", true));
        // Nested objects are written compactly, with keys in insertion order.
        assertEquals("{\"a\":1,\"b\":\"x\",\"c\":{\"d\":true}}", BMUtils.JsonObjectToString(o));
        JSONObject quoted = new JSONObject().put("say \"hi\"", "C:\\game\nline 2");
        // Quotes, a backslash and a newline in keys and values must survive a round trip through
        // JSONObject.
        assertEquals(quoted.toString(), new JSONObject(BMUtils.JsonObjectToString(quoted)).toString());

        String ip = BMUtils.getLocalIPAddress();
        // The address is either empty or a dotted IPv4 address outside 127.x; the assertion
        // message shows the value when it fails.
        assertTrue(ip, ip.isEmpty() || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
    }
}
