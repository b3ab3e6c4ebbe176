/*
 * Shows a fixed no-permission message and closes itself when the back image is tapped.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;

/**
 * 无权限提示页：当前用户没有使用该功能的权限
 */
public class Not_AuthorizationAty extends BaseAty {
	private ImageView callback;
	private TextView message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertisement_not);
		callback = (ImageView) findViewById(R.id.callback);
		message = (TextView) findViewById(R.id.message);
		// The message is set in code rather than taken from the advertisement_not layout.
		message.setText("对不起，您没有使用该功能的权限！");
		callback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
