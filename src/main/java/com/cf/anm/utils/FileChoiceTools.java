/*
 * Turns a picked Uri into a readable local path, and moves files to and from the server on
 * background threads. getPath returns a file-scheme path as is, then tries the provider's DATA
 * column, and otherwise copies the stream into the cache directory under the display name.
 * uploadFile and downFile each start a new thread per call and post the result to the given
 * Handler with a fixed what code, so the answer arrives on the handler's thread.
 */
package com.cf.anm.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.activity.Voice_MainAty;
import com.cf.anm.entity.ResultMsgBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件选择、上传与下载工具类
 *
 */
public class FileChoiceTools {
	private Context context;

	public FileChoiceTools(Context context) {
		this.context = context;
	}

	/**
	 * 由选择文件返回的Uri取得可读的本地路径；内容提供者没有路径时复制到缓存目录
	 */
	public static String getPath(Context context, Uri uri) {
		// A null Uri gives null without touching the resolver.
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String name = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// The DATA column is used only if it exists, is non-null and names a readable
				// file; otherwise the code falls through to copying.
				int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (data >= 0 && cursor.getString(data) != null
						&& new File(cursor.getString(data)).canRead()) {
					return cursor.getString(data);
				}
				int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				if (display >= 0) {
					name = cursor.getString(display);
				}
			}
		} catch (Exception e) {
			// A failed query is only printed; name stays null and the copy is still tried.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (name == null) {
			// Falls back to the last path segment, e.g. a Uri ending in /files/42 gives "42". With
			// no segments, name stays null and new File throws NullPointerException.
			name = uri.getLastPathSegment();
		}
		// getName drops any directory part, so "a/b.txt" becomes "b.txt" and the copy stays inside
		// the cache directory.
		name = new File(name).getName();
		// 复制到缓存目录，文件名保持原名
		File file = new File(context.getCacheDir(), name);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// FileOutputStream truncates, so an earlier copy with the same name is overwritten.
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			// Copies 8 KB at a time until read returns -1.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// The path is returned from inside try, and finally still closes both streams.
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns null, and a partly written copy may remain in the cache.
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 后台上传文件，结果以 what=122113、obj=ResultMsgBean 发给handler
	 */
	public void uploadFile(final Handler handler, final String filePath,
			final String userId, final String url) {
		new Thread(new Runnable() {
			public void run() {
				JSONObject json = new JSONObject();
				// Only userId is sent, as JSON text passed through Voice_MainAty.putParams.
				json.put("userId", userId);
				ResultMsgBean resultMsg = HttpConnTools.upLoadFile(url,
						Voice_MainAty.putParams(json.toString()), filePath);
				// sendToTarget queues the message on the handler's own thread, with what 122113
				// and the result as obj.
				handler.obtainMessage(122113, resultMsg).sendToTarget();
			}
		}).start();
	}

	/**
	 * 后台下载文件到本地路径，结果以 what=122112、obj=Boolean 发给handler
	 */
	public void downFile(final Handler handler, final String url,
			final String path) {
		new Thread(new Runnable() {
			public void run() {
				// Boolean.valueOf boxes the result so it can travel as the message's obj under
				// what 122112.
				Boolean ok = Boolean.valueOf(HttpConnTools.downVoiceFile(url, path));
				handler.obtainMessage(122112, ok).sendToTarget();
			}
		}).start();
	}
}
