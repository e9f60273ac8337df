/*
 * Requests pay-order information from the SDK server through a lazily created singleton. A caller
 * either calls init and setRequsetServerCallBack and then requsetServerPayInfo, or passes its own
 * activity and callback to requsetServerPayInfoWithCallBack. Both paths parse the pay JSON for a
 * SanBox flag, read PAY_Order_URL from the SDK params, show the SDK progress bar and start a
 * RequestOrderTask. That task Base64-encodes the two payloads, sends them by HTTP GET off the main
 * thread, removes the progress bar and reports success or failure. The report goes to the
 * per-request callback if one was given, otherwise to the shared static one.
 */
package com.u8.sdk.verify;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.Base64;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayRequestServer {
    /**
     * Created on the first getInstance call; no locking is done around the check.
     */
    private static PayRequestServer s_instance;
    public final static String url_sdkServerGetPayInfo_zhifubao = "";

    /**
     * Only ever set to true, never reset, so once any request carries SanBox "1" the flag stays
     * true for all later requests.
     */
    public static boolean s_isSanBox = false;
    public static boolean is_debug = false;
    private Activity m_context;

    /**
     * Static and shared by every task that was started without its own callback.
     */
    private static PayRequestServerCallBack m_callback;

    public static PayRequestServer getInstance() {
        if (s_instance == null) {
            s_instance = new PayRequestServer();
        }
        return s_instance;
    }

    /**
     * The activity stored here is the one the progress bar is shown on by requsetServerPayInfo.
     */
    public void init(Activity context) {
        m_context = context;
    }

    public void setRequsetServerCallBack(PayRequestServerCallBack callback) {
        m_callback = callback;
    }

    //模式 调setRequsetServerCallBack
    public boolean requsetServerPayInfo(String JsonPayInfo, String outData, String channelType) {
        Log.d("requsetServerInBackGround", JsonPayInfo + " " + outData + " " + channelType);
        Map<String, String> params = new HashMap<String, String>();

        try {
            // Invalid JSON returns false before the progress bar is shown or any request is sent.
            JSONObject Json = new JSONObject(JsonPayInfo);
            String SanBox = Json.optString("SanBox");
            // The value is trimmed and compared case-insensitively, so " 1 " enables sandbox;
            // optString yields an empty string for a missing key, which leaves the flag unchanged.
            if (SanBox != null && SanBox.trim().equalsIgnoreCase("1")) {
                s_isSanBox = true;
            }
        } catch (Exception e) {
            return false;
        }
        Log.d("s_isSanBox", "" + s_isSanBox);

        String payOrderUrl = U8SDK.getInstance().getSDKParams().getString("PAY_Order_URL");
        Log.d("PayRequestServer", "payOrderUrl = " + payOrderUrl);
        // Shown before the task starts; onPostExecute removes it whatever the outcome.
        U8SDK.getInstance().loadProgressBar(m_context);
        RequestOrderTask queryTask = new RequestOrderTask();
        // Only four arguments are passed, so the task reports to m_callback, which must already
        // have been set through setRequsetServerCallBack.
        queryTask.execute(payOrderUrl, JsonPayInfo, outData, channelType);

        return true;
    }

    //独立回调方式
    public boolean requsetServerPayInfoWithCallBack(Activity context, String JsonPayInfo, String outData, String channelType, PayRequestServerCallBack callback) {
        // This overwrites the shared context, which later calls to requsetServerPayInfo will also
        // use.
        m_context = context;
        Log.d("requsetServerInBackGround", JsonPayInfo + " " + outData + " " + channelType);
        Map<String, String> params = new HashMap<String, String>();

        try {
            JSONObject Json = new JSONObject(JsonPayInfo);
            String SanBox = Json.optString("SanBox");
            if (SanBox != null && SanBox.trim().equalsIgnoreCase("1")) {
                s_isSanBox = true;
            }
        } catch (Exception e) {
            return false;
        }
        Log.d("s_isSanBox", "" + s_isSanBox);

        String payOrderUrl = U8SDK.getInstance().getSDKParams().getString("PAY_Order_URL");
        Log.d("PayRequestServer", "payOrderUrl = " + payOrderUrl);
        U8SDK.getInstance().loadProgressBar(m_context);
        RequestOrderTask queryTask = new RequestOrderTask();
        // The fifth argument carries the caller's callback; if it is null, the task falls back to
        // m_callback.
        queryTask.execute(payOrderUrl, JsonPayInfo, outData, channelType, callback);

        return true;
    }

    //回调接口
    public interface PayRequestServerCallBack {
        //res == 0,成功， res == 1 失败， respond 正确返回报文
        public void onCallBack(String res, String errorMsg, String respond);
    }

    /**
     * A new task is built for each request, because an AsyncTask instance can be executed only
     * once.
     */
    class RequestOrderTask extends AsyncTask<Object, Void, String> {

        //独立回调
        private PayRequestServerCallBack m_innerCallback = null;

        @Override
        protected String doInBackground(Object... params) {
            final String url = (String) params[0];
            final String data = (String) params[1];
            final String out_data = (String) params[2];
            final String channelType = (String) params[3];
            // The optional fifth parameter selects the callback that onPostExecute reports to.
            if (params.length > 4 && params[4] != null) {
                m_innerCallback = (PayRequestServerCallBack) params[4];
            }
            // Request the order info from the SDK server.
            Map<String, String> mapParam = new HashMap<String, String>();
            // data and out_data are turned into bytes with the platform default charset and then
            // Base64-encoded before being sent as query parameters.
            mapParam.put("data", Base64.encode(data.getBytes()));
            mapParam.put("out_data", Base64.encode(out_data.getBytes()));
            mapParam.put("type", channelType);

            return U8HttpUtils.httpGet(url, mapParam);
        }

        @Override
        protected void onPostExecute(String respond) {
            Log.d("RequestOrderTask", "onPostExecute json" + respond);
            U8SDK.getInstance().removeProgressBar();
            if (m_innerCallback != null) {
                // A null response is reported as "1" with an error message; any non-null body is
                // reported as "0", even if the server sent back an error text.
                if (respond == null) {
                    m_innerCallback.onCallBack("1", "请求不到sdk服务器", respond);
                } else {
                    m_innerCallback.onCallBack("0", "", respond);
                }
            } else {
                if (respond == null) {
                    m_callback.onCallBack("1", "请求不到sdk服务器", respond);
                } else {
                    m_callback.onCallBack("0", "", respond);
                }
            }

        }
    }

    /**
     * Holds the same three field names, data, out_data and type, that doInBackground sends as
     * request parameters.
     */
    public static class RequestServerParams {
        public String data;
        public String out_data;
        public String type;
    }

}
