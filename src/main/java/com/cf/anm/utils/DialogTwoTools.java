/*
 * Builds a loading dialog with a spinning image and a message, returned unshown to the caller.
 */
package com.cf.anm.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;

/**
 * 加载提示框：旋转图标加提示文字，调用者自行 show/dismiss
 */
public class DialogTwoTools {

	/**
	 * 创建加载提示框
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// Inflated with a null root, so the layout size comes from the params given to
		// setContentView below.
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog,
				null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.loding_Iv);
		TextView tipTextView = (TextView) v.findViewById(R.id.tip_Tv);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// The animation starts on the inflated image before the dialog is created or shown.
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);// 默认不可用返回键取消
		// The content is the dialog_view layout found in the inflated view, sized to wrap its
		// content, not the whole screen.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return loadingDialog;
	}
}
