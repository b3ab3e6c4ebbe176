/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex.
 */
package com.cf.anm.common;

import java.security.MessageDigest;

/**
 * MD5签名工具
 */
public class OrderCodeMD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 返回字符串(UTF-8)的MD5值，32位小写十六进制
	 */
	public static String GetMD5Code(String strObj) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(strObj.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking after the shift drops sign extension: byte -1 gives 15 and 15, so "ff".
				sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so this is not expected to run.
			throw new RuntimeException(e);
		}
	}
}
