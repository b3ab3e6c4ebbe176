// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what Clip_MainAty calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传: 查询参数拼在地址后, 文件以 multipart/form-data 发出; 在后台线程上跑, 回调发到主线程.
 */
public class HttpUtils {

	private static final int PROGRESS_STEP = 32 * 1024;

	private final int timeout;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** timeout: 连接与读取的超时, 毫秒. */
	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Unlike xUtils 2, where send returns an HttpHandler that can cancel the request, this stub
	 * returns nothing. It starts a fresh thread for every call, so an upload cannot be stopped
	 * once begun. The outcome, onSuccess or onFailure, is posted to the main thread.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		new Thread(new Runnable() {
			public void run() {
				try {
					final String body = upload(method, url, params, callBack);
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(body));
						}
					});
				} catch (Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onFailure(error, msg);
						}
					});
				}
			}
		}).start();
	}

	private String upload(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) throws IOException, HttpException {
		StringBuilder fullUrl = new StringBuilder(url);
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (String[] p : params.getQueryStringParams()) {
			fullUrl.append(sep).append(URLEncoder.encode(p[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(p[1], "UTF-8"));
			sep = '&';
		}

		String boundary = "----xutils" + System.currentTimeMillis();
		List<byte[]> heads = new ArrayList<byte[]>();
		List<File> files = new ArrayList<File>();
		byte[] crlf = "\r\n".getBytes("UTF-8");
		byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
		long total = tail.length;
		for (Object[] p : params.getFileParams()) {
			File file = (File) p[1];
			byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8");
			heads.add(head);
			files.add(file);
			total += head.length + file.length() + crlf.length;
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setFixedLengthStreamingMode(total);
			OutputStream out = conn.getOutputStream();
			long current = 0;
			long reported = 0;
			progress(callBack, total, 0);
			byte[] buf = new byte[8192];
			for (int i = 0; i < files.size(); i++) {
				out.write(heads.get(i));
				current += heads.get(i).length;
				InputStream in = new FileInputStream(files.get(i));
				try {
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						current += n;
						if (current - reported >= PROGRESS_STEP) {
							reported = current;
							progress(callBack, total, current);
						}
					}
				} finally {
					in.close();
				}
				out.write(crlf);
				current += crlf.length;
			}
			out.write(tail);
			out.close();
			progress(callBack, total, total);

			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				int n;
				while ((n = in.read(buf)) > 0) {
					body.write(buf, 0, n);
				}
				return body.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private void progress(final RequestCallBack<String> callBack, final long total, final long current) {
		mainHandler.post(new Runnable() {
			public void run() {
				callBack.onLoading(total, current, true);
			}
		});
	}
}
