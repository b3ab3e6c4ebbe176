/*
 * Menu for the about section: the back icon closes this activity, and each of the three rows opens
 * its own screen (feedback, version, share). All listeners are this activity, and onClick picks
 * the target by view id.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;

/**
 * 关于
 * 
 * 
 */
public class About_MainAty extends BaseAty implements View.OnClickListener {

	private ImageView imgViewSetupBack;
	private LinearLayout advice_feedback,about,share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_main);
		imgViewSetupBack = (ImageView) this.findViewById(R.id.iv_setup_back);
		imgViewSetupBack.setOnClickListener(this);
		advice_feedback = (LinearLayout) this.findViewById(R.id.advice_feedback);
		advice_feedback.setOnClickListener(this);
		about = (LinearLayout) this.findViewById(R.id.about);
		about.setOnClickListener(this);
		share = (LinearLayout) this.findViewById(R.id.share);
		share.setOnClickListener(this);

	}

	/**
	 * A new Intent is created on every click but only used by the three row cases; ids that match
	 * no case fall through with no effect.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_setup_back:// 返回
			finish();
			break;

		case R.id.advice_feedback:// 意见反馈
			intent.setClass( this , About_FeedbackAty.class);
			startActivity(intent);
			break;
		case R.id.about:// 关于
			intent.setClass( this , About_EditionAty.class);
			startActivity(intent);
			break;
		case R.id.share:// 分享
			intent.setClass( this , About_ShareAty.class);
			startActivity(intent);
			break;
		}

	}

}
