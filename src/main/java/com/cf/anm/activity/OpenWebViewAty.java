/*
 * Hosts a WebView that loads Constants.URL_MANAGE_MONEY with JavaScript on and the page scaled to
 * the screen width. Links open inside the same WebView. The back key walks the WebView history
 * before it leaves the activity, while the back image finishes at once and skips that history.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.common.Constants;

/**
 * 理财：在WebView中打开理财页面
 */
public class OpenWebViewAty extends BaseAty {
	private ImageView callback;
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chejubao_netpage);
		callback = (ImageView) findViewById(R.id.callback);
		webView = (WebView) findViewById(R.id.wv_chejubao);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// A wide viewport together with overview mode lets a desktop-width page render zoomed out
		// to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 页面内的链接留在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loading the URL here keeps the link inside this WebView
				// instead of handing it to another app.
				return true;
			}
		});
		callback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.loadUrl(Constants.URL_MANAGE_MONEY);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key falls through and closes the activity only when there is no earlier page to go
		// back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
