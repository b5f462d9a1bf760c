/*
 * Every public call ends in requestBytes. It opens an HttpURLConnection with 15-second connect and
 * read timeouts, writes the body for POST, and returns the raw body only for 2xx codes; errors and
 * other codes are logged and become null. request turns those bytes into UTF-8 text, while doGet
 * decodes with a caller-chosen charset and maps any failure to "". toUrl stands apart: it builds a
 * query string from a parameter bean's fields by reflection. Each call uses its own connection,
 * which is disconnected when the call ends.
 */
package com.velverio.iqdii.util;

import com.google.gson.Gson;
import com.velverio.iqdii.datamanager.Ignore;
import com.velverio.iqdii.datamanager.bean.ReqParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 阻塞式 HTTP 工具, 返回应答正文; 网络出错或非 2xx 时返回 null (doGet 返回 "")。
 * 调用方须在工作线程里使用。
 */
public class HttpUtil {

	private static final int TIME_OUT = 15000;

	/**
	 * 把请求参数 bean 的 public 字段 (含父类 ReqParams 的 uid、session、version) 拼成 k=v&... 接到 url 后。
	 * 值为 null 或加了 @Ignore 的字段不拼; 值不做 URL 编码 (需要编码的字段由调用方先编码)。
	 * url 里还没有 '?' 时先加 '?', 已以 '?' 或 '&' 结尾时直接接上, 否则加 '&'。
	 * 例: toUrl("http://h/a", p) = "http://h/a?uid=1&session=s&version=5.0&code=E00700"
	 */
	public static String toUrl(String url, ReqParams params) {
		StringBuilder sb = new StringBuilder(url);
		if (params == null) {
			return url;
		}
		// Walking up from the concrete class and inserting each class at the front puts base
		// classes first, so ReqParams fields lead the query.
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = params.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		boolean first = true;
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Static fields are skipped, so class-level constants never reach the query.
				if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || field.isAnnotationPresent(Ignore.class)) {
					continue;
				}
				Object value;
				try {
					value = field.get(params);
				} catch (IllegalAccessException e) {
					continue;
				}
				if (value == null) {
					continue;
				}
				if (first) {
					int q = sb.indexOf("?");
					if (q < 0) {
						sb.append('?');
					} else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
						sb.append('&');
					}
					first = false;
				} else {
					sb.append('&');
				}
				sb.append(field.getName()).append('=').append(value);
			}
		}
		return sb.toString();
	}

	public static String get(String url) {
		return request(url, "GET", null, null);
	}

	/** 取头像信息, 与 get 相同 */
	public static String get2(String url) {
		return get(url);
	}

	/** https 地址 (微信、微博的开放接口) 的 GET */
	public static String getHttps(String url) {
		return get(url);
	}

	/**
	 * GET url?param, 以 charset 解码; 失败时返回 ""。pretty 为 true 时在每行后加换行。
	 */
	public static String doGet(String url, String param, String charset, boolean pretty) {
		String full = (param == null || param.length() == 0) ? url : url + "?" + param;
		byte[] body = requestBytes(full, "GET", null, null);
		if (body == null) {
			return "";
		}
		try {
			String s = new String(body, charset);
			if (pretty) {
				StringBuilder sb = new StringBuilder();
				// split drops trailing empty pieces, so "a\nb\n" becomes "a" and "b", each
				// followed by the platform line separator; any '\r' is kept.
				for (String line : s.split("\n")) {
					sb.append(line).append(System.getProperty("line.separator"));
				}
				s = sb.toString();
			}
			return s;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * POST, 请求体是 body 的 JSON (body 为 null 时不发请求体)
	 */
	public static String postJosn(String url, Object body) {
		// A null body still sends a POST, with an empty body.
		String json = body == null ? null : new Gson().toJson(body);
		return request(url, "POST", json, "application/json; charset=utf-8");
	}

	/**
	 * POST 表单 data=<body 的 JSON>
	 */
	public static String postDataJosn(String url, Object body) {
		try {
			String form = "data=" + URLEncoder.encode(new Gson().toJson(body), "UTF-8");
			return request(url, "POST", form, "application/x-www-form-urlencoded; charset=utf-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static String request(String url, String method, String body, String contentType) {
		byte[] data = requestBytes(url, method, body, contentType);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] requestBytes(String url, String method, String body, String contentType) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setUseCaches(false);
			// The method, timeouts and Content-Type are all set before getOutputStream, because
			// after that the connection is open and request properties can no longer change.
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				if (contentType != null) {
					conn.setRequestProperty("Content-Type", contentType);
				}
				OutputStream os = conn.getOutputStream();
				if (body != null) {
					os.write(body.getBytes("UTF-8"));
				}
				os.close();
			}
			int code = conn.getResponseCode();
			// A 204 returns an empty array, which request turns into "". A 304 or 404 returns
			// null.
			if (code < 200 || code >= 300) {
				IQDIILog.e("HttpUtil", method + " " + url + " -> " + code);
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			return bos.toByteArray();
		} catch (Exception e) {
			IQDIILog.e("HttpUtil", method + " " + url + " : " + e);
			return null;
		} finally {
			// Runs on success, error and non-2xx alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
