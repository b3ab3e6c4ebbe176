/*
 * Press-and-hold button that records a voice clip, shows a recording dialog, and passes the
 * finished file to a listener. A long click marks it ready and asks AudioManagerTools to prepare;
 * the wellPrepared callback then makes the handler show the dialog, set isRecording and start a
 * thread that adds 0.1 s to mTime every 100 ms and posts volume updates. Dragging off the button
 * switches to a cancel state. Lifting the finger sends, cancels, or rejects a clip outside the 3
 * to 120 second range, and reset then restores the idle state.
 */
package com.cf.anm.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cf.anm.R;
import com.cf.anm.activity.Voice_MainAty;
import com.cf.anm.utils.AudioManagerTools;
import com.cf.anm.utils.DialogTools;

public class AudioRecordButtonView extends Button implements
		AudioManagerTools.AudioStateListener {
	public static final String dir = "/mnt/sdcard/voice_audios";
	private static final int STATE_NORMAL = 1; // 不同按钮的状态
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_TO_CANCELL = 3;
	private int mCurState = STATE_NORMAL;
	/**
	 * Written on the UI thread and read by the timer thread, hence volatile; the timer loop stops
	 * once it turns false.
	 */
	volatile boolean isRecording = false;
	/**
	 * Pixels the finger may move above or below the button before a move counts as a cancel
	 * gesture.
	 */
	private static final int DISTANCE_Y_CANCEL = 50;
	private static final float MIN_VOICE_TIME = 3f;
	private static final float MAX_VOICE_TIME = 120f;
	private DialogTools mDialogManager;
	private AudioManagerTools mAudioManager;

	/**
	 * Seconds recorded, advanced only by the timer thread in 0.1 steps, so 3 seconds takes about
	 * 30 ticks.
	 */
	private volatile float mTime;
	/**
	 * True only after a long click; a short tap never prepares audio, and ACTION_UP then just
	 * resets.
	 */
	private boolean mReady = false;

	private Context mContext;// 本类的上下文

	public AudioRecordButtonView(Context context) {
		this(context, null);
		mContext = context;
	}

	public AudioRecordButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mDialogManager = new DialogTools(getContext());
		mAudioManager = AudioManagerTools.getInstance(dir);
		mAudioManager.setOnAudioStateListener(this);
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mReady = true;
				// Returning false lets normal click handling go on; recording itself starts only
				// when the audio manager calls wellPrepared.
				mAudioManager.prepareAudio();
				return false;
			}
		});
	}

	public interface AudioFinishRecorderListener {
		void onFinish(int seconds, String filePath);
	}

	private AudioFinishRecorderListener mListener;
	// 录音结束后的回调

	public void setAudioFinishRecorderListener(
			AudioFinishRecorderListener listener) {
		mListener = listener;
	}

	private static final int MSG_AUDIO_PRERARED = 0x110;
	private static final int MSG_VOICE_CHANGED = 0x111;
	private static final int MSG_DIALOG_DIMISS = 0x112;

	/**
	 * Runs on the thread that created the view, so dialog updates sent from the timer thread land
	 * on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUDIO_PRERARED:
				mDialogManager.showRecordingDialog();
				isRecording = true;
				new Thread(mUpdateMicStatusTimer).start();
				break;
			case MSG_VOICE_CHANGED:
				mDialogManager
						.updateVoiceImg(mAudioManager.getVoiceLevel());
				break;
			case MSG_DIALOG_DIMISS:
				mDialogManager.dismissDialog();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void wellPrepared() {
		// Only posts a message; the dialog is shown and the timer started inside the handler.
		mHandler.sendEmptyMessage(MSG_AUDIO_PRERARED);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			changeState(STATE_RECORDING);
			Voice_MainAty.releaseMediaPlayerToAudioRecordButton();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves are ignored until recording has started, so the cancel state cannot appear
			// while audio is still being prepared.
			if (isRecording) {
				
				if (wantToCancel(x, y)) {
					changeState(STATE_WANT_TO_CANCELL);
				} else {
					changeState(STATE_RECORDING);
				}
			}
			break;
		case MotionEvent.ACTION_UP: // 手指抬起
			if (!mReady) {
				reset();
				return super.onTouchEvent(event);
			}
			// Checked first: a release before recording started, or under 3 s, discards the file;
			// e.g. a release after about 2 s (about 20 ticks) is rejected here.
			if (!isRecording || mTime < MIN_VOICE_TIME) {
				mDialogManager.tooShort();
				mAudioManager.cancel();
				mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 2300);
				// 延迟2.3秒后关闭对话框
				Toast.makeText(mContext, "发送时间不能短于3秒！", Toast.LENGTH_SHORT).show();
			} else if (!isRecording || mTime > MAX_VOICE_TIME) {
				mAudioManager.cancel();
				mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 2300);// 延迟2.3秒后关闭对话框，时间太长不允许发送
				Toast.makeText(mContext, "发送时间不能长于120秒！", Toast.LENGTH_SHORT)
						.show();
			} else if (mCurState == STATE_RECORDING) { // 正在录音
				mDialogManager.dismissDialog(); // 关闭提示框
				mAudioManager.release(); // 释放资源
				if (mListener != null) {
					mListener.onFinish((int) mTime,
							mAudioManager.getCurrentFilePath());
				}
			} else if (mCurState == STATE_WANT_TO_CANCELL) { // 要取消
				mDialogManager.dismissDialog();
				mAudioManager.cancel();
			}
			if (mCurState == STATE_RECORDING) {
				mDialogManager.dismissDialog();
			} else if (mCurState == STATE_WANT_TO_CANCELL) { // 要取消
				mDialogManager.dismissDialog();
			}
			// Runs on every release, so the next press starts from the normal state with mTime at
			// 0.
			reset();
			break;
		case MotionEvent.ACTION_CANCEL:
			// Audio is cancelled only if a long click had prepared it.
			if (mReady) {
				mDialogManager.dismissDialog();
				mAudioManager.cancel();
			}
			reset();
			break;
		default:
			break;
		}
		// Passing the event on keeps the Button's press and long-click detection working, and
		// recording depends on that long click.
		return super.onTouchEvent(event);
	}

	private void reset() {
		isRecording = false;
		changeState(STATE_NORMAL);
		mTime = 0;
		mReady = false;
	}

	private boolean wantToCancel(int x, int y) {
		// Leaving sideways cancels at once; vertically there is a 50 px margin, e.g. on a 100 px
		// tall button y of -40 or 140 keeps recording, while -60 or 151 cancels.
		if (x < 0 || x > getWidth()) {
			return true;
		}
		if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
			return true;
		}
		return false;
	}

	private void changeState(int state) { // 设置按钮不同的背景
		// A call with the current state does nothing, so the frequent ACTION_MOVE calls don't
		// reset the background and text each time.
		if (mCurState != state) {
			mCurState = state;
			switch (state) {
			case STATE_NORMAL:
				setBackgroundResource(R.drawable.bottom_bt);
				setText("长按说话");
				break;
			case STATE_RECORDING:
				setBackgroundResource(R.drawable.bottom_bt_onclick);
				setText("松开发送");
				// The dialog switches to its recording look only once recording has started; on
				// ACTION_DOWN the dialog is not yet shown.
				if (isRecording) {
					mDialogManager.recording();
				}
				break;
			case STATE_WANT_TO_CANCELL:
				setBackgroundResource(R.drawable.bottom_bt_onclick);
				setText("松开手指\u3000取消发送");
				mDialogManager.wantToCancel();
				break;
			default:
				break;
			}
		}
	}

	private Runnable mUpdateMicStatusTimer = new Runnable() {
		@Override
		public void run() {
			// Reads the flag once per 100 ms sleep, so the loop ends within about one tick after
			// reset clears isRecording.
			while (isRecording) {
				try {
					Thread.sleep(100);
					mTime += 0.1f;
					mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

}
