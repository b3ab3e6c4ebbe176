/*
 * A dialog with a title, a message and two buttons; either button dismisses it and then calls the
 * listener set for that button, if there is one. Listeners are read at click time, so they may be
 * set after construction, and their setters return the dialog for chaining.
 */
package com.cf.anm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cf.anm.R;

/**
 * 提示对话框：标题、内容、确定/取消两个按钮，点按钮后关闭并回调
 */
public class NotiDialog extends Dialog {
	private TextView titleView;
	private Button okButton;
	private Button cancelButton;
	/**
	 * When a listener is null, its button only closes the dialog.
	 */
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;

	public NotiDialog(Context context, String msg) {
		super(context, R.style.NotiDialog);
		setContentView(R.layout.dialog_notice);
		titleView = (TextView) findViewById(R.id.notice_title);
		((TextView) findViewById(R.id.notice_content)).setText(msg);
		okButton = (Button) findViewById(R.id.notice_confirm);
		cancelButton = (Button) findViewById(R.id.notice_cancel);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss runs before the callback, in both buttons.
				dismiss();
				if (positiveListener != null) {
					positiveListener.onClick(v);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (negativeListener != null) {
					negativeListener.onClick(v);
				}
			}
		});
	}

	public void setTitleStr(String title) {
		titleView.setText(title);
	}

	public void setOkButtonText(String text) {
		okButton.setText(text);
	}

	public void setCancelButtonText(String text) {
		cancelButton.setText(text);
	}

	public NotiDialog setPositiveListener(View.OnClickListener listener) {
		positiveListener = listener;
		return this;
	}

	public NotiDialog setNegativeListener(View.OnClickListener listener) {
		negativeListener = listener;
		return this;
	}
}
