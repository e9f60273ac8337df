/*
 * Checks strings for null or empty. Called with no arguments, IsKong returns false.
 */
package com.weldania.smsdk.utils;

public class StrUtilsSDK {
	/** 任一字符串为 null 或空时返回 true */
	public static boolean IsKong(String... strs) {
		for (String s : strs) {
			if (s == null || s.length() == 0) {
				return true;
			}
		}
		return false;
	}
}
