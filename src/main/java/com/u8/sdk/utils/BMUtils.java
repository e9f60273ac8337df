/*
 * Three independent static helpers with no shared state: one builds a full-size loading dialog
 * that the back key cannot dismiss, one returns the first non-loopback IPv4 address found on the
 * device's network interfaces, and one writes a JSONObject out as JSON text by hand while logging
 * its input and output.
 */
package com.u8.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.u8.sdk.R;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BMUtils {
    /**
     * 创建加载进度
     *
     * @param activity activity
     * @return Dialog 加载进度Dialog
     */
    public static Dialog createLoadingDialog(Context activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated without a parent, so its root layout params are dropped;
        // setContentView supplies MATCH_PARENT in both directions instead.
        View v = inflater.inflate(R.layout.loading_progress_layout, null);// 得到加载view
        // Only the view with id dialog_view, not the inflated root, becomes the dialog's content.
        LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局
        Dialog loadingDialog = new Dialog(activity, R.style.LoadingDialog);// 创建自定义样式dialog
        // Because the dialog cannot be cancelled, the caller that shows it must also dismiss it.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;

    }

    /**
     * 获取手机ip
     */
    public static String getLocalIPAddress() {
        try {
            // Interfaces and their addresses are walked in enumeration order, and the first
            // address that is neither loopback nor IPv6 is returned, so with several active
            // interfaces the result depends on that order.
            for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface.getNetworkInterfaces(); mEnumeration.hasMoreElements(); ) {
                NetworkInterface intf = mEnumeration.nextElement();
                for (Enumeration<InetAddress> enumIPAddr = intf.getInetAddresses(); enumIPAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIPAddr.nextElement();
                    // 如果不是回环地址且不是IPv6地址
                    if (!inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address)) {
                        // 直接返回本地IP地址
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The exception is reported only as a bare word on stderr, and control falls through
            // to the empty-string result.
            System.err.print("error");
        }
        // An empty string means no non-loopback IPv4 address was found or the interface
        // enumeration failed.
        return "";
    }

    /**
     * Builds the object text by hand. Integer values are written bare, keys and String values
     * quoted and escaped, and anything else via its toString, so a nested JSONObject comes out
     * as JSON. Keys follow keys() order. jsonParam must not be null, because the first log line dereferences it.
     */
    public static String JsonObjectToString(JSONObject jsonParam) {
        Log.d("JsonObjectToString", "JsonObjectToString jsonParam" + jsonParam.toString());
        Iterator<String> sIterator = jsonParam.keys();
        String JsonStr = "";
        try {
            int i = 0;
            JsonStr = JsonStr + "{";
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                Object param = jsonParam.get(key);
                // i counts keys already written, so a comma goes before every key except the
                // first; for keys a=1 and b="x" the result is {"a":1,"b":"x"}.
                if (i++ != 0) {
                    JsonStr = JsonStr + ",";
                }
                JsonStr = JsonStr + JSONObject.quote(key) + ":";
                // Long, Double and Boolean values miss both branches and are written bare through
                // toString, the same as Integer.
                if (param instanceof Integer) {
                    int value = (Integer) param;
                    JsonStr = JsonStr + value;
                } else if (param instanceof String) {
                    String value = (String) param;
                    JsonStr = JsonStr + JSONObject.quote(value);
                } else {
                    JsonStr = JsonStr + param.toString();
                }
            }
            JsonStr = JsonStr + "}";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("JsonObjectToString", "JsonObjectToString JsonStr" + JsonStr);
        return JsonStr;
    }
}
