/*
 * Lenient number parsing: bad or null input yields the documented fallback instead of an
 * exception.
 */
package com.yk.qyy.util;

public class StrParseUtil {

	/** 不是整数时返回-999999 */
	public static int isInt(String str) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return -999999;
		}
	}

	/** 不是数字时返回0 */
	public static float parseFloat(String str) {
		try {
			return Float.parseFloat(str);
		} catch (Exception e) {
			return 0;
		}
	}
}
