/*
 * Lazily created singleton that sends form-encoded POST requests over HttpURLConnection and
 * returns the body as a UTF-8 string. getMapResultByPost builds on getJsonStr and parses that
 * string into a HashMap with Jackson. Both print the stack trace and return null on any failure,
 * so callers cannot tell a network error from a non-200 status or bad JSON.
 */
package com.dorralin.datastatistics.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * http请求工具类：以表单形式POST参数，返回JSON解析后的结果
 */
public class HttpUtils {

	private static HttpUtils mInstance = null;

	private ObjectMapper objectMapper = new ObjectMapper();

	public static HttpUtils getInstance() {
		if (mInstance == null) {
			mInstance = new HttpUtils();
		}
		return mInstance;
	}

	private HttpUtils() {
	}

	/**
	 * 请求或解析失败时返回null
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, Object> getMapResultByPost(String url, List<NameValuePair> params) {
		String jsonStr = getJsonStr(url, params);
		if (jsonStr == null) {
			return null;
		}
		try {
			return objectMapper.readValue(jsonStr, HashMap.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 返回响应内容，失败时返回null
	 */
	public String getJsonStr(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (NameValuePair pair : params) {
					// Pairs are joined as name=value with '&', both parts URL-encoded. A null
					// value sends the name with nothing after '=', e.g. a=1&b=.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
					if (pair.getValue() != null) {
						body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, other 2xx codes included, yields null without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int n;
			while ((n = in.read(bytes)) != -1) {
				buffer.write(bytes, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, the early null returns included, so the connection is always
			// disconnected.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
