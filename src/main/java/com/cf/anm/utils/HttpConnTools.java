package com.cf.anm.utils;

import com.alibaba.fastjson.JSONObject;
import com.cf.anm.entity.ResultMsgBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP请求工具(HttpURLConnection)：表单POST、文件上传、文件下载
 */
public class HttpConnTools {

	private static final String CHARSET = "UTF-8";
	private static final int TIMEOUT = 20000;

	/**
	 * 以表单方式(application/x-www-form-urlencoded)POST参数，resultInfo为返回的原始文本
	 */
	public static ResultMsgBean connRequest(String url, Map<String, Object> params,
			int connectionTimeout, int socketTimeout) {
		StringBuilder body = new StringBuilder();
		try {
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append("&");
					}
					body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append("=");
					if (entry.getValue() != null) {
						body.append(URLEncoder.encode(entry.getValue().toString(), CHARSET));
					}
				}
			}
		} catch (Exception e) {
			return failResult("参数编码错误：" + e.getMessage());
		}
		return post(url, body.toString(), connectionTimeout, socketTimeout);
	}

	/**
	 * 直接POST请求体，resultInfo为返回的原始文本
	 */
	public static ResultMsgBean sendPost(String url, String param) {
		return post(url, param == null ? "" : param, TIMEOUT, TIMEOUT);
	}

	/**
	 * multipart方式上传文件：params中的字段加文件(字段名file)，返回服务端的结果
	 */
	public static ResultMsgBean upLoadFile(String url, Map<String, Object> params, String filePath) {
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		String end = "\r\n";
		HttpURLConnection conn = null;
		try {
			File file = new File(filePath);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT * 3);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					StringBuilder part = new StringBuilder();
					part.append("--").append(boundary).append(end);
					part.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(end);
					part.append("Content-Type: text/plain; charset=").append(CHARSET).append(end);
					part.append(end);
					part.append(entry.getValue() == null ? "" : entry.getValue().toString()).append(end);
					out.write(part.toString().getBytes(CHARSET));
				}
			}
			StringBuilder head = new StringBuilder();
			head.append("--").append(boundary).append(end);
			head.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"").append(end);
			head.append("Content-Type: application/octet-stream").append(end);
			head.append(end);
			out.write(head.toString().getBytes(CHARSET));
			copy(new FileInputStream(file), out);
			out.write((end + "--" + boundary + "--" + end).getBytes(CHARSET));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return failResult("服务器响应错误(HTTP " + code + ")");
			}
			String text = readText(conn.getInputStream());
			ResultMsgBean result = null;
			try {
				result = JSONObject.parseObject(text, ResultMsgBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result == null) {
				return failResult("返回结果错误");
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return failResult("上传失败：" + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 下载文件到savePath(目录不存在时创建)，成功返回true
	 */
	public static boolean downVoiceFile(String url, String savePath) {
		HttpURLConnection conn = null;
		File file = new File(savePath);
		boolean opened = false;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			opened = true;
			try {
				copy(conn.getInputStream(), out);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// 下载不完整的文件删除
			if (opened) {
				file.delete();
			}
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POST请求体，成功时resultInfo为返回的原始文本
	 */
	private static ResultMsgBean post(String url, String body, int connectionTimeout, int socketTimeout) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connectionTimeout);
			conn.setReadTimeout(socketTimeout);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes(CHARSET));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return failResult("服务器响应错误(HTTP " + code + ")");
			}
			ResultMsgBean result = new ResultMsgBean();
			result.setResult(true);
			result.setResultInfo(readText(conn.getInputStream()));
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return failResult("网络连接失败：" + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readText(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		copy(in, bos);
		return new String(bos.toByteArray(), CHARSET);
	}

	/** Copies in to out, then closes in. */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
	}

	private static ResultMsgBean failResult(String reason) {
		ResultMsgBean result = new ResultMsgBean();
		result.setResult(false);
		result.setReason(reason);
		return result;
	}
}
