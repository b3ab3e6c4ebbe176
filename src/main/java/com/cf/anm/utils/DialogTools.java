/*
 * Shows and updates the recording hint dialog. showRecordingDialog builds a new dialog in the
 * recording state, and the state methods swap the icon, the volume image and the text.
 * updateVoiceImg picks one of four volume pictures for the level from AudioManagerTools. Each
 * update is skipped unless the dialog exists and is showing, so calls made before show or after
 * dismiss are ignored.
 */
package com.cf.anm.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;

/**
 * 录音提示框：录音中、上滑取消、时间过短，并显示音量大小
 */
public class DialogTools {
	/**
	 * Index is level minus one, so level 1 shows v1 and level 4 shows v4.
	 */
	private static final int[] VOICE_IMGS = { R.drawable.v1, R.drawable.v2,
			R.drawable.v3, R.drawable.v4 };// 音量等级 1-4

	private Dialog mDialog;
	private ImageView mIcon;// 话筒/取消/过短图标
	private ImageView mVoice;// 音量图片
	private TextView mLable;// 提示文字
	private Context mContext;

	public DialogTools(Context context) {
		mContext = context;
	}

	/**
	 * 显示录音对话框
	 */
	public void showRecordingDialog() {
		// Each call builds a new Dialog and replaces the reference, so dismissDialog acts only on
		// the newest one.
		mDialog = new Dialog(mContext, R.style.loading_dialog);
		mDialog.setContentView(R.layout.voice_layout);
		mIcon = (ImageView) mDialog.findViewById(R.id.voice_left);
		mVoice = (ImageView) mDialog.findViewById(R.id.voice_sound_size);
		mLable = (TextView) mDialog.findViewById(R.id.voice_lable);
		// The views are looked up first because recordingView uses all three.
		recordingView();
		mDialog.show();
	}

	/**
	 * 正在录音
	 */
	public void recording() {
		if (mDialog != null && mDialog.isShowing()) {
			recordingView();
		}
	}

	private void recordingView() {
		mIcon.setImageResource(R.drawable.voice);
		mVoice.setVisibility(View.VISIBLE);
		mLable.setText("手指上滑，取消发送");
	}

	/**
	 * 松开手指取消发送
	 */
	public void wantToCancel() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setImageResource(R.drawable.cancel);
			mVoice.setVisibility(View.GONE);
			mLable.setText("松开手指，取消发送");
		}
	}

	/**
	 * 录音时间过短
	 */
	public void tooShort() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setImageResource(R.drawable.voice_to_short);
			mVoice.setVisibility(View.GONE);
			mLable.setText("录音时间过短");
		}
	}

	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			// Clearing the reference makes every update method skip until the dialog is shown
			// again.
			mDialog = null;
		}
	}

	/**
	 * 按音量等级(1-4)更新音量图片
	 */
	public void updateVoiceImg(int level) {
		if (mDialog != null && mDialog.isShowing()) {
			// Clamps before indexing: level 0 becomes 1 and shows v1, and level 7 becomes 4 and
			// shows v4.
			level = Math.max(1, Math.min(level, VOICE_IMGS.length));
			mVoice.setImageResource(VOICE_IMGS[level - 1]);
		}
	}
}
