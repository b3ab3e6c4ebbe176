/*
 * Displays one advertisement passed in as a serialized bean under the "data" extra. onCreate binds
 * the views, sets the WebView to single-column layout and lets init pick a default zoom from the
 * screen density. It then hands the bean to loaddata, which either opens the bean's URL in the
 * WebView or renders its HTML content with a formatted date and a bold title.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.text.TextPaint;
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
import com.cf.anm.entity.Advertisement_MsgBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Advertisement_Aty extends BaseAty {

	private ImageView imgViewBack;
	private TextView txtAdvertisementTime;
	private TextView txtAdverisementTitle;
	private WebView webViewAdverisementContentSimple;
	private WebSettings settings;
	private WebSettings.ZoomDensity zoomDensity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertisement_shoop);

		imgViewBack = (ImageView) findViewById(R.id.callback);
		txtAdverisementTitle = (TextView) findViewById(R.id.adverisementTitle);
		webViewAdverisementContentSimple = (WebView) findViewById(R.id.adverisementContentSimple);
		txtAdvertisementTime = (TextView) findViewById(R.id.Advertisement_time);

		settings = webViewAdverisementContentSimple.getSettings();
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);

		init();

		// 传过来的目标数据
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras with a "data" entry of this bean type, because
		// loaddata uses it without a null check.
		Advertisement_MsgBean Data = (Advertisement_MsgBean) extras.getSerializable("data");

		// 装载数据
		loaddata(Data);

		// 返回按钮事件
		imgViewBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Advertisement_Aty.this.finish();
			}
		});

	}

	// 设置缩放等级
	private void init() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int mDensity = metrics.densityDpi;

		// Densities other than the three matched below, such as extra-high, keep this MEDIUM
		// default.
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

	private void loaddata(Advertisement_MsgBean Data) {
		// Loading the URL here and returning true keeps followed links inside this WebView instead
		// of passing them to another app.
		webViewAdverisementContentSimple.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		if (Data.getOpenUrl() != null && !"".equals(Data.getOpenUrl())) {
			// Only the text after the last ";" is loaded, so "a;b;c" loads "c". String.split also
			// drops trailing empty pieces, so "a;b;" loads "b".
			webViewAdverisementContentSimple.loadUrl((Data.getOpenUrl().split(";"))[Data.getOpenUrl().split(";").length - 1]);
		} else {
			webViewAdverisementContentSimple.loadDataWithBaseURL(null, Data.getAdverisementContent(), "text/html", "utf-8", null);

			// SimpleDateFormat.format rejects objects that are not a Date or a Number. A create
			// time of another type lands in the catch, and today's date is shown instead.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {// 有些会有时间格式不正确的问题
				txtAdvertisementTime.setText(sdf.format(Data.getCreateTime()) + "　星河快运");
			} catch (Exception e) {
				txtAdvertisementTime.setText(sdf.format(new Date()) + "　星河快运");
			}
			txtAdverisementTitle.setText(Data.getAdverisementTitle());

			// 标题加粗
			TextPaint tp = txtAdverisementTitle.getPaint();
			tp.setFakeBoldText(true);
			// Only this HTML branch makes the time and title visible; a URL advertisement leaves
			// them as the layout sets them.
			txtAdvertisementTime.setVisibility(View.VISIBLE);
			txtAdverisementTitle.setVisibility(View.VISIBLE);
		}
		webViewAdverisementContentSimple.getSettings().setJavaScriptEnabled(true);// 让wenview支持js
	}
}
