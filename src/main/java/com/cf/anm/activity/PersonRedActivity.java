/*
 * Shows the personred_main layout when created and adds no other behavior.
 */
package com.cf.anm.activity;

import android.os.Bundle;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;

public class PersonRedActivity extends BaseAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personred_main);
		
	}

}
