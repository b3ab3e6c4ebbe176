/*
 * Shows the fourth car financing step screen and registers it with the shared application object,
 * which both the back image and the back key use to exit.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;

/** 车融资4流程 */
public class Loan_CarFourAty extends BaseAty {
	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_flowfour);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sysApplication.exit();
			}
		});

		sysApplication.addActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
			sysApplication.exit();
			// Returning true consumes the first back press, so the default back handling does not
			// also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
