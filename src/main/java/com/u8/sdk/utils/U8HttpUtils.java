/*
 * A blocking HTTP GET helper built on HttpURLConnection. It does its network I/O on the calling
 * thread, so on Android it has to run off the main thread.
 */
package com.u8.sdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class U8HttpUtils {
    /**
     * GET with the params as a URL-encoded query. Gives the body as text, or null when the request
     * fails or the answer is not 200.
     */
    public static String httpGet(String url, Map<String, String> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // The first pair gets "?" and later pairs get "&", in the map's iteration order.
                // For example, {a=1, b=x y} gives ?a=1&b=x+y, since URLEncoder turns a space into
                // "+". An empty map adds nothing, and url must not already carry a query.
                query.append(query.length() == 0 ? "?" : "&")
                        .append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
            // Allows 10 s to connect and 10 s for each read; a timeout is an IOException, so the
            // method returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any other status, 204 included, gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("U8HttpUtils", "httpGet " + url + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("U8HttpUtils", "httpGet " + url + " failed: " + e);
            return null;
        }
    }
}
