/*
 * Shows a URL passed in the intent inside a WebView, with a title bar whose back button walks the
 * page history. onCreate reads "url", replaced by "oncar_url" when that extra is present, then
 * initPageControls sets up the WebView and loads it. The title starts as the "title" extra or a
 * loading text, and MyWebChromeClient then replaces it with each page's own title.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.common.Constants;
import com.cf.anm.view.holder.ViewHolderBar;

public class Web_BrowseAty extends BaseAty implements View.OnClickListener{

	private ViewHolderBar viewHolderBar;
	private LinearLayout layout;
	private WebView webView;
	private String strUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_browse);
		initView();
		layout = (LinearLayout) findViewById(R.id.layout);
		// The intent must carry extras, since getExtras() is dereferenced directly.
		strUrl = getIntent().getExtras().getString("url");
		if (null != getIntent().getStringExtra("oncar_url")) {
			strUrl = getIntent().getStringExtra("oncar_url");
		}
		initPageControls();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.webview);
	}

	@SuppressLint("NewApi")
	private void initPageControls() {
		viewHolderBar = new ViewHolderBar();
		viewHolderBar.left = (LinearLayout) findViewById(R.id.left);
		viewHolderBar.title = (TextView) findViewById(R.id.title);
		viewHolderBar.left.setVisibility(View.VISIBLE);
		if (getIntent().hasExtra("title")) {
			viewHolderBar.title.setText(getIntent().getStringExtra("title"));
		}else {
			viewHolderBar.title.setText("正在加载中");
		}
		
		// Removes these two named JavaScript interfaces from the WebView before any page loads.
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setSavePassword(false);

		webSettings.setSaveFormData(false);

		webSettings.setJavaScriptEnabled(true);

		webSettings.setUseWideViewPort(true);//html的大小适应

		webSettings.setLoadWithOverviewMode(true);
		
		if (getIntent().hasExtra("type")) {
			// Only the "onecar" type disables the cache; other types keep the default cache mode.
			if (getIntent().getStringExtra("type").equals("onecar")) {
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存
			}
		}
		webSettings.setSupportZoom(false);//是否缩放

		webSettings.setDomStorageEnabled(true);//是否有 domhtml缓存

		webView.setWebViewClient(new webViewClient());

		webView.setWebChromeClient(new MyWebChromeClient());			
				
		webView.loadUrl(strUrl);
		
		viewHolderBar.left.setOnClickListener(this);
	}

	class webViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads each followed link in this same WebView instead of handing it to another app;
			// returning true tells the WebView the load is handled.
			view.loadUrl(url);
			return true;
		}
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			viewHolderBar.title.setText(title);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.left:
				try {
					// Back closes the screen when the part of strUrl before the first "=" equals
					// the fixed login address, when the WebView is still on the start URL, or on
					// the topic list page, and otherwise steps back one page; any exception, such
					// as getUrl() returning null, also closes it.
					if (strUrl.split("=")[0].equals("http://wuliu.yihaohuoche.com/ls/api/login?opTime")) {
						finish();
					}else if (strUrl.equals(webView.getUrl())||webView.getUrl().equals(Constants.doMain3+"/topic/selectTopicList")) {
						finish();
					}else {
						webView.goBack();
					}
				} catch (Exception e) {
					finish();
				}
				break;

			default:
				break;
		}
	}
}
