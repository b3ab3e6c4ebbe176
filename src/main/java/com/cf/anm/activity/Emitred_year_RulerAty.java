/*
 * Shows the static rules layout, and its back icon closes the screen.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;

public class Emitred_year_RulerAty extends BaseAty {
	private ImageView mBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emitred_ruler);
		mBack=(ImageView) findViewById(R.id.iv_setup_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
