/*
 * Shows and hides a single loading dialog, which is kept in a static field. showProgress builds a
 * fresh dialog each time and overwrites the field. dismissProgress closes whichever dialog was
 * shown last.
 */
package com.cf.anm.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;

public class Progress {
	private static ProgressDialog pd;// 进度条
	/**
	 * 显示loading进度条
	 */
	public static void showProgress(Activity activity, String txt) {
		if(StringUtils.isEmpty(txt)){
			// A null or empty tip falls back to a default waiting text.
			txt="等待中···";
		}
		int width = activity.getWindowManager().getDefaultDisplay()
				.getWidth();

		View v = LayoutInflater.from(activity).inflate(
				R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.loding_Iv);
		TextView tipTextView = (TextView) v.findViewById(R.id.tip_Tv);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				activity, R.anim.loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(txt);
		// Any earlier dialog stays open if it was never dismissed, since only the newest one is
		// kept here.
		pd = new ProgressDialog(activity, R.style.loading_dialog);
		pd.setMessage(txt);
		pd.setCanceledOnTouchOutside(false);

		// The content view is set after show() so it replaces the dialog's built-in layout, at two
		// thirds of screen width (1080 px gives 720).
		pd.show();
		pd.setContentView(layout, new LinearLayout.LayoutParams(
				width * 2 / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 取消进度条
	 */
	public static void dismissProgress() {
		if (pd != null) {
			pd.dismiss();
		}
	}
}
