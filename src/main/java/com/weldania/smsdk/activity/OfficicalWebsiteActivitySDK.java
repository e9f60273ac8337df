/*
 * A WebView made in code is the whole layout, so the site is shown inside the app.
 */
package com.weldania.smsdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldania.smsdk.app.MResource;
import com.weldania.smsdk.utils.UIUtilsSDK;

/**
 * 官网（设置 x7sdk_official_site）
 */
public class OfficicalWebsiteActivitySDK extends BaseActivitySDK {
	@Override
	public void initLayout() {
		WebView webView = new WebView(this);
		setContentView(webView);
		UIUtilsSDK.addActivity(this);
		// With a WebViewClient set, links that are clicked load in this WebView instead of being
		// passed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getString(MResource.getIdByName(getApplicationContext(),
				"string", "x7sdk_official_site")));
	}
}
