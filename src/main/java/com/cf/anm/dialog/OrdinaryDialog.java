/*
 * An untitled dialog that shows the given view across the full width at the bottom of the screen.
 */
package com.cf.anm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹出的对话框，显示传入的视图（如支付密码键盘）
 */
public class OrdinaryDialog extends Dialog {

	public OrdinaryDialog(Context context, View content) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(content);
		Window window = getWindow();
		// A transparent background and zero decor padding let the content reach the screen edges.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full width; height follows the content.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}
}
