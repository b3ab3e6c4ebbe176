/*
 * No-network screen: its button opens the system settings, and its image closes the screen.
 * `onResume` finishes the screen whenever `NetWorkTools` reports a connection, so coming back from
 * settings with the network restored closes it.
 */
package com.cf.anm.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.utils.NetWorkTools;

public class Public_NetWorkAty extends BaseAty {
	Button nonetworkBtn;
	ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_network);

		nonetworkBtn = (Button) findViewById(R.id.nonetworkBtn);
		image = (ImageView)findViewById(R.id.nonetback);
		nonetworkBtn.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Above API level 10 the general settings page opens; at 10 or below, the wireless
				// settings page opens.
				if (Build.VERSION.SDK_INT > 10) {
					Intent in1 = new Intent(Settings.ACTION_SETTINGS);
					startActivityForResult(in1, 1112);
				} else {
					Intent in1 = new Intent(new Intent(
							Settings.ACTION_WIRELESS_SETTINGS));

					startActivityForResult(in1, 1112);
				}
			}
		});
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Public_NetWorkAty.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// `onResume` also runs on first display, so the screen closes at once if the network is
		// already up.
		if (NetWorkTools.NetWorkState(this)) {
			Public_NetWorkAty.this.finish();
		}

	}

}
