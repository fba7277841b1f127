/*
 * Talks to the shop server. The base address comes from the "server" preference, with a built-in
 * default, and the session and CSRF cookies are kept in preferences. post sends both cookies,
 * writes the parameters as a URL-encoded form body, stores any new sessionid or csrftoken the
 * reply sets and returns the body.
 */
package com.yk.qyy.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.yk.qyy.finals.InterfaceFinals;
import com.yk.qyy.util.PrefUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class HttpUtil {

	/** 设置 "server"：商城服务器地址，默认 http://shop.example */
	private static String getServer(Context context) {
		String server = PrefUtil.getStringPreferences(context, "server");
		return TextUtils.isEmpty(server) ? "http://shop.example" : server;
	}

	public static String getSESSIONID(Context context) {
		return PrefUtil.getStringPreferences(context, "sessionid");
	}

	public static String getTOKEN(Context context) {
		return PrefUtil.getStringPreferences(context, "csrftoken");
	}

	public static boolean checkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Gives false when there is no active network, and also when one exists but is not
		// connected.
		return info != null && info.isConnected();
	}

	/**
	 * 带会话cookie POST 参数到接口，保存服务器设置的 sessionid 和 csrftoken，返回应答
	 */
	public static String post(Context context, InterfaceFinals inf, Map<String, String> params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(getServer(context) + inf.getPath()).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Cookie", "sessionid=" + getSESSIONID(context) + "; csrftoken=" + getTOKEN(context));
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Each key and value is UTF-8 encoded and the pairs are joined with "&"; for example,
			// {q=a b} gives q=a+b. Map iteration order decides the field order.
			body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// Indexes start at 1 because HttpURLConnection gives index 0 to the status line. Reading
		// headers also sends the request and waits for the reply.
		for (int i = 1; conn.getHeaderFieldKey(i) != null; i++) {
			if ("Set-Cookie".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
				// Keeps only the name=value part before the first ";", split at the first "=". For
				// example, "sessionid=abc; Path=/" stores abc under sessionid.
				String[] cookie = conn.getHeaderField(i).split(";")[0].split("=", 2);
				if ("sessionid".equals(cookie[0]) || "csrftoken".equals(cookie[0])) {
					PrefUtil.setPreferences(context, cookie[0], cookie[1]);
				}
			}
		}
		// The \A delimiter makes next() return the whole stream; an empty body gives "" through
		// hasNext.
		Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		String res = in.hasNext() ? in.next() : "";
		in.close();
		return res;
	}
}
