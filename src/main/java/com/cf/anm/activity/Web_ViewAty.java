package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;

public class Web_ViewAty extends BaseAty {
	private String url,flage;
	private TextView txtTitle;
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_actionbar);
		txtTitle=(TextView) findViewById(R.id.title);
		 // The extra must be present, since equals is called on it below.
		 flage=getIntent().getExtras().getString("flage");
		 webView=(WebView) findViewById(R.id.webview);
		 WebSettings settings = webView.getSettings();
		 settings.setJavaScriptCanOpenWindowsAutomatically(true);  
		 settings.setUseWideViewPort(true);        //设置此属性，可任意比例缩放。 
		 settings.setLoadWithOverviewMode(true);  //加载进来的页面自适应手机屏幕
		 settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		 settings.setDisplayZoomControls(false);
		 settings.setJavaScriptEnabled(true);
		 // Lets the WebView read local files as well as network pages.
		 settings.setAllowFileAccess(true);
		// A letter outside L, M, H, I, Z and G leaves url null and the title unset.
		if (flage.equals("L")) {
			//论坛
			txtTitle.setText("论坛");
			url="http://www.logistics-forum.example/wx/net/index?userid="+sysApplication.getUserinfo().getCreateUserId()+"&openid=null&sysid=YOUR_SYSTEM_ID";			
		}else if (flage.equals("M")) {
			//网店门户
			txtTitle.setText("网店门户");
			url="http://net.logistics.example";	
		}else if(flage.equals("H")){
			//红包
			txtTitle.setText("红包");
			url="http://enfp.logistics.example/enfp/redPacket/grapRedPacketInfo?userId="+sysApplication.getUserinfo().getCreateUserId();	
		}else if(flage.equals("I")){
			//我的红包
			txtTitle.setText("我的红包");
			url="http://enfp.logistics.example/enfp/redPacket/queryMyRedPack?userId="+sysApplication.getUserinfo().getCreateUserId();	
		}else if(flage.equals("Z")){
			//众筹
			txtTitle.setText("众筹");
			url="http://net.logistics.example";	
		}else if(flage.equals("G")){
			//通知公告
			txtTitle.setText("通知公告");
			url="http://net.logistics.example";	
		}
		webView.loadUrl(url);
	}
	
	
}
