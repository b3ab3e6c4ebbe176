/*
 * Splits a string on single spaces.
 */
package com.cf.anm.utils;

public class SplitTimesStringTools {
	public static String[] SplitTimes(String times){
		// A null input throws here, and each extra space gives an empty element.
		String[] strarry = times.split(" ");
		return strarry;
	}
}
