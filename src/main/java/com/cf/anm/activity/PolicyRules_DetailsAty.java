/*
 * Shows one policy's title, publisher, creation time and HTML body, taken from the launching
 * intent's extras. onCreate takes the extras, binds the views in init, and then loadPage fills
 * them, so init has to run first. The back icon closes the screen.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;

/**
 * 政策详情界面
 */
public class PolicyRules_DetailsAty extends BaseAty {
	private TextView txtPolicyDetailName;// 政策列表详情title
	private TextView txtPolicyDetailReuser;// 政策列表详情发表人
	private TextView txtPolicyDetailTime;// 政策列表详情创建时间
	private WebView webViewNewsDetailContent;// 政策列表详情内容
	private ImageView imgViewBack;// 返回
	/**
	 * Extras of the launching intent; loadPage reads every displayed value from here.
	 */
	private Bundle bundle;// 传入的参数
	private TextView txtPolicyTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_rules_details);

		Intent intent = getIntent();
		bundle = intent.getExtras();

		init();
		loadPage();

		imgViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void init() {

		txtPolicyDetailName = (TextView) findViewById(R.id.policy_detail_name);
		txtPolicyDetailReuser = (TextView) findViewById(R.id.policy_detail_reuser);
		txtPolicyDetailTime = (TextView) findViewById(R.id.policy_detail_time);
		webViewNewsDetailContent = (WebView) findViewById(R.id.newsdetail_content);
		txtPolicyTime = (TextView) findViewById(R.id.policy_time);
		imgViewBack = (ImageView) findViewById(R.id.back);

	}

	public void loadPage() {
		String regname = bundle.getString("regname");
		String reuser = bundle.getString("reuser");
		String createtime = bundle.getString("createtime");
		bundle.getString("redtl");

		txtPolicyDetailName.setText(regname);
		txtPolicyDetailReuser.setText(reuser);
		txtPolicyDetailTime.setText(createtime);

		// The context extra holds the HTML body that the WebView renders.
		String html = bundle.getString("context");

		
		// A null base URL makes the WebView use about:blank as the page origin; the content is
		// declared as UTF-8 HTML.
		webViewNewsDetailContent.loadDataWithBaseURL(null, html, "text/html",
				"utf-8", null);
	}
}
