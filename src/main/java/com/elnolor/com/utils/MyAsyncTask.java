/*
 * Runs one HTTP request off the UI thread and hands its body to a LoadResourceCall. The static
 * request method does the network work and is also used by MyAsyncTask2 for POSTs. It never
 * throws: any failure or non-200 status becomes "", so a callback must treat "" as an error.
 */
package com.elnolor.com.utils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the url built by Constant.getUrl. isLoadingContent runs on the UI thread before the request,
 * isLoadedContent on the UI thread with the response body, or "" when the request failed.
 */
public class MyAsyncTask extends AsyncTask<String, Void, String> {
	private static final int TIMEOUT = 30000;
	/**
	 * Set once in the constructor and used by onPreExecute and onPostExecute on the UI thread; it
	 * must not be null.
	 */
	private LoadResourceCall call;

	public interface LoadResourceCall {
		void isLoadingContent();

		void isLoadedContent(String content);
	}

	public MyAsyncTask(LoadResourceCall call) {
		this.call = call;
	}

	@Override
	protected void onPreExecute() {
		call.isLoadingContent();
	}

	@Override
	protected String doInBackground(String... params) {
		// Only the first execute argument is used, and it is requested as a GET.
		return request(params[0], null);
	}

	@Override
	protected void onPostExecute(String result) {
		call.isLoadedContent(result);
	}

	/**
	 * GET the url, or POST the form body when it is not null. Returns the body of a 200 answer,
	 * else "".
	 */
	static String request(String url, String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (form != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, for example 204 or 500, returns "" without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
