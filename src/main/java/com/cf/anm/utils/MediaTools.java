package com.cf.anm.utils;

import android.media.MediaPlayer;

/**
 * 语音播放工具类，全部实例共用一个播放器
 *
 */
public class MediaTools {
	private static MediaPlayer mMediaPlayer;
	private static String mPath;
	private static boolean isPause;

	/**
	 * 播放或停止：该路径正在播放则停止并返回false，否则播放该路径并返回true
	 */
	public boolean playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying() && path != null && path.equals(mPath)) {
			release();
			return false;
		}
		release();
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mPath = path;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			release();
			return false;
		}
	}

	public static void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			isPause = true;
		}
	}

	public static void resume() {
		if (mMediaPlayer != null && isPause) {
			mMediaPlayer.start();
			isPause = false;
		}
	}

	public static void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPath = null;
		isPause = false;
	}
}
