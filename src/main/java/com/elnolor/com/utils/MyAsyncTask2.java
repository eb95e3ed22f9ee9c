/*
 * Runs a field-map POST to the gateway off the UI thread. The map is form-encoded by
 * Constant.encodeFields and sent with MyAsyncTask.request, whose "" on failure reaches
 * isLoadedContent unchanged.
 */
package com.elnolor.com.utils;

import android.os.AsyncTask;

import java.util.HashMap;

/**
 * POSTs a field map form-encoded ("0", "3", ..., "64") to the request endpoint; for fields too
 * long for a GET url. Callbacks as in MyAsyncTask: "" when the request failed.
 */
public class MyAsyncTask2 extends AsyncTask<HashMap<Integer, String>, Void, String> {
	private LoadResourceCall call;

	public interface LoadResourceCall {
		void isLoadingContent();

		void isLoadedContent(String content);
	}

	public MyAsyncTask2(LoadResourceCall call) {
		this.call = call;
	}

	@Override
	protected void onPreExecute() {
		call.isLoadingContent();
	}

	@Override
	protected String doInBackground(HashMap<Integer, String>... params) {
		// The map must already hold field 64, because encodeFields sends the entries as they are.
		// Only the first map passed to execute is sent.
		return MyAsyncTask.request(Constant.URL, Constant.encodeFields(params[0]));
	}

	@Override
	protected void onPostExecute(String result) {
		call.isLoadedContent(result);
	}
}
