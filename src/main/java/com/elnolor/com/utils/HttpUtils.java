/*
 * Sends one HTTP request with HttpURLConnection and wraps the status, reason and UTF-8 body in an
 * Apache BasicHttpResponse, so callers read it as they would an HttpClient answer. Despite the
 * method's name, the verb is whatever the caller passes as method. A connection is opened for each
 * call and always disconnected.
 */
package com.elnolor.com.utils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP call to an outside API (bank-card OCR), answered as an Apache HttpResponse.
 */
public class HttpUtils {

	/**
	 * Sends body to host + path + querys with the given method and headers.
	 */
	public static HttpResponse doPost(String host, String path, String method,
			Map<String, String> headers, Map<String, String> querys, String body)
			throws Exception {
		StringBuilder url = new StringBuilder(host).append(path);
		// Query parameters are appended in the map's iteration order, the first after "?" and the
		// rest after "&". A null value gives just the key, as in "?a&b=1".
		if (querys != null && !querys.isEmpty()) {
			String sep = "?";
			for (Map.Entry<String, String> query : querys.entrySet()) {
				url.append(sep).append(URLEncoder.encode(query.getKey(), "UTF-8"));
				if (query.getValue() != null) {
					url.append('=').append(URLEncoder.encode(query.getValue(), "UTF-8"));
				}
				sep = "&";
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		try {
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(method);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// A non-null body switches the connection to output and is sent as UTF-8 bytes; with a
			// null body nothing is written.
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// For status 400 and above the body is read from the error stream, so the caller still
			// gets the server's error text. That stream may be null, which leaves an empty entity.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				in.close();
			}
			BasicHttpResponse response = new BasicHttpResponse(
					new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
			response.setEntity(new StringEntity(bytes.toString("UTF-8"), "UTF-8"));
			return response;
		} finally {
			// The finally block disconnects even when reading throws; the exception then reaches
			// the caller.
			conn.disconnect();
		}
	}
}
