/*
 * Keeps strings in one private preferences file named "qyy", looked up on each call.
 * setPreferences uses commit, so the value is written before it returns and the caller blocks on
 * the write.
 */
package com.yk.qyy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储
 */
public class PrefUtil {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("qyy", Context.MODE_PRIVATE);
	}

	/** 未保存时为"" */
	public static String getStringPreferences(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void setPreferences(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}
}
