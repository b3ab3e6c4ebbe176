package com.cf.anm.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null或""为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 两个字符串是否相等(都为null也算相等)
	 */
	public static boolean isEquals(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}
}
