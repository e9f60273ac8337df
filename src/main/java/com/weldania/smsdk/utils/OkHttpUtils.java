/*
 * Posts form fields to an address made from the x7sdk_server_url string resource plus a path, and
 * returns the response body as text. The call blocks the current thread, which is why every caller
 * here runs it on a worker.
 */
package com.weldania.smsdk.utils;

import android.content.Context;

import com.weldania.smsdk.app.MResource;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 向 x7 服务器（设置 x7sdk_server_url）提交表单
 */
public class OkHttpUtils {
	private static final OkHttpClient client = new OkHttpClient();

	public String post(String path, Map<String, String> params) throws IOException {
		Context context = UIUtilsSDK.getContext();
		// The two parts are joined with no separator added, so the resource string must end where
		// the path begins, for example in a slash.
		String url = context.getString(MResource.getIdByName(context, "string",
				"x7sdk_server_url")) + path;
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			body.add(e.getKey(), e.getValue());
		}
		// The body is returned whatever the HTTP status; try-with-resources closes the response
		// afterwards.
		try (Response response = client.newCall(new Request.Builder().url(url)
				.post(body.build()).build()).execute()) {
			return response.body().string();
		}
	}
}
