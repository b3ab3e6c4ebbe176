/*
 * Shows a shop advertisement from a serialized bean in the "data" extra, using the same layout and
 * WebView setup as the plain advertisement screen. After init sets the default zoom by screen
 * density, loaddata loads the bean's link when it has one and otherwise renders its HTML content.
 * The title is shown in both cases.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.entity.Shoping_AdvertisementBean;

public class Advertisement_ShoopAty extends BaseAty {

	private ImageView back;
	private TextView adverisementTitle;
	private WebView adverisementContentSimple;
	private WebSettings settings;
	private WebSettings.ZoomDensity zoomDensity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertisement_shoop);

		back = (ImageView) findViewById(R.id.callback);
		adverisementTitle = (TextView) findViewById(R.id.adverisementTitle);
		adverisementContentSimple = (WebView) findViewById(R.id.adverisementContentSimple);

		settings = adverisementContentSimple.getSettings();
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);

		init();

		// 传过来的目标数据
		Bundle extras = getIntent().getExtras();
		// The extras must carry a "data" entry of this bean type, because loaddata uses it without
		// a null check.
		Shoping_AdvertisementBean Data = (Shoping_AdvertisementBean) extras.getSerializable("data");

		// 装载数据
		loaddata(Data);
		
		// 返回按钮事件
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Advertisement_ShoopAty.this.finish();
			}
		});
	}

	// 设置缩放等级
	private void init() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int mDensity = metrics.densityDpi;

		// Any density besides low, medium and high keeps MEDIUM.
		zoomDensity = ZoomDensity.MEDIUM;

		switch (mDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		}
		settings.setDefaultZoom(zoomDensity);
	}

	// wenview webViewClient
	private void loaddata(Shoping_AdvertisementBean Data) {
		// Returning true after loading the URL keeps tapped links inside this WebView.
		adverisementContentSimple.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		// The link may hold several ";"-separated entries, and only the last one is loaded: "x;y"
		// loads "y".
		if (Data.getLink() != null && !"".equals(Data.getLink())) {
			String haha = ((Data.getLink().split(";"))[Data.getLink().split(";").length - 1]);
			adverisementContentSimple.loadUrl(haha);
		} else {
			adverisementContentSimple.loadDataWithBaseURL(null, Data.getAdverisementContent(), "text/html", "utf-8", null);
		}
		// Unlike the plain advertisement screen, the title is set whether a link or HTML content
		// was loaded.
		adverisementTitle.setText(Data.getTitle());
		adverisementContentSimple.getSettings().setJavaScriptEnabled(true);// 让wenview支持js

	}
}
