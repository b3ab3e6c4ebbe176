/*
 * A dialog built from the loading_dialog layout that shows an animated image and a tip text;
 * setText changes the tip.
 */
package com.cf.anm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;

/**
 * 加载中对话框，可设置提示文字
 */
public class LoadingDialog extends Dialog {
	private TextView tipTextView;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loading_dialog);
		tipTextView = (TextView) findViewById(R.id.tip_Tv);
		ImageView image = (ImageView) findViewById(R.id.loding_Iv);
		// The animation starts when the dialog is constructed, not when it is shown.
		image.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.loading_animation));
	}

	public void setText(String text) {
		tipTextView.setText(text);
	}
}
