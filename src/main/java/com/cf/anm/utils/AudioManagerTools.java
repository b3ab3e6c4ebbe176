/*
 * Records microphone audio to AMR-NB files in one directory, through a lazily created singleton.
 * prepareAudio creates a uniquely named file, starts recording and notifies the listener.
 * getVoiceLevel maps the current amplitude to a level from 1 to 4. release stops and keeps the
 * file, and cancel stops and deletes it. The first getInstance call fixes the directory, and later
 * dir arguments are ignored.
 */
package com.cf.anm.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音管理类
 *
 */
public class AudioManagerTools {
	private static AudioManagerTools mInstance;
	private MediaRecorder mMediaRecorder;
	private String mDir;
	private String mCurrentFilePath;
	private boolean isPrepared;
	private AudioStateListener mListener;

	public interface AudioStateListener {
		void wellPrepared();
	}

	private AudioManagerTools(String dir) {
		mDir = dir;
	}

	public static synchronized AudioManagerTools getInstance(String dir) {
		if (mInstance == null) {
			mInstance = new AudioManagerTools(dir);
		}
		return mInstance;
	}

	public void setOnAudioStateListener(AudioStateListener listener) {
		mListener = listener;
	}

	/**
	 * 准备录音：文件名唯一，开始录音后回调wellPrepared
	 */
	public void prepareAudio() {
		try {
			// Reset first, so a failed start leaves getVoiceLevel returning 1.
			isPrepared = false;
			File dir = new File(mDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// A random UUID name keeps each recording in its own file.
			File file = new File(dir, UUID.randomUUID().toString() + ".amr");
			mCurrentFilePath = file.getAbsolutePath();
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(mCurrentFilePath);
			// MediaRecorder needs this order: source, format, encoder and output file, then
			// prepare and start.
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			isPrepared = true;
			if (mListener != null) {
				mListener.wellPrepared();
			}
		} catch (Exception e) {
			// A failure is only printed; the caller sees it only as a missing wellPrepared
			// callback.
			e.printStackTrace();
		}
	}

	/**
	 * 音量等级 1~4
	 */
	public int getVoiceLevel() {
		if (isPrepared) {
			try {
				// Maps an amplitude of 0..32767 to 1..4 with integer division, e.g. 0 gives 1,
				// 16384 gives 3 and 32767 gives 4*32767/32768+1 = 4.
				return 4 * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
			} catch (Exception e) {
			}
		}
		return 1;
	}

	/**
	 * 停止录音，保留文件
	 */
	public void release() {
		if (mMediaRecorder != null) {
			try {
				// stop throws if it comes too soon after start, so the exception is caught and
				// release still runs.
				mMediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		isPrepared = false;
	}

	/**
	 * 取消录音，删除文件
	 */
	public void cancel() {
		release();
		// Clearing the path after deleting means a second cancel does nothing, and
		// getCurrentFilePath returns null.
		if (mCurrentFilePath != null) {
			new File(mCurrentFilePath).delete();
			mCurrentFilePath = null;
		}
	}

	public String getCurrentFilePath() {
		return mCurrentFilePath;
	}
}
