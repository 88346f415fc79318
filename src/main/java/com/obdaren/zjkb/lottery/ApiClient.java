/*
 * Sends a UTF-8 form-encoded POST and returns the response body as text, or null when anything
 * fails. It builds the body from the params map, opens the connection with 10-second timeouts,
 * applies the optional extra headers, writes the body, then reads the reply with Tools.readText.
 * The finally block disconnects in every case.
 */
package com.obdaren.zjkb.lottery;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import lkc.game.tools.Tools;

/**
 * 活动服务器的HTTP请求
 */
public class ApiClient {

	/**
	 * 以表单(UTF-8)POST参数
	 * @param headers 额外的请求头, 可为null
	 * @return 返回内容, 请求失败时为null
	 */
	public static String http_post(String url, Map<String, Object> params,
			Map<String, String> headers) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// Pairs are joined with '&' in the map's iteration order. Values pass through
			// String.valueOf, so {a=1, b="x y"} gives a=1&b=x+y.
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// Headers are set after Content-Type, so an extra header with that name replaces it.
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return Tools.readText(conn.getInputStream());
		} catch (Exception e) {
			// Covers encoding, connect, write and error-status failures alike, so callers cannot
			// tell them apart.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
