/*
 * Sends string requests through Volley on one lazily created RequestQueue that is kept for the
 * whole process. Both public methods go through send, which reports loading on the caller's thread
 * and then queues the request with a 30 s timeout and no retries. The tag lets callers cancel a
 * group of requests on the queue.
 */
package com.elnolor.com.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley requests on one shared queue. loading() is called before the request is sent,
 * successful/errored on the main thread.
 */
public class NetUtils {
	private static RequestQueue requestQueue;

	public interface RequestCallBack {
		void loading();

		void successful(String response);

		void errored(String msg);
	}

	private static synchronized RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			// The application context is kept rather than the caller's, so the static queue does
			// not hold an activity alive.
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	/** GET of a Constant.getUrl url */
	public static void sendStringRequest(Context context, String url, String tag,
			RequestCallBack callBack) {
		send(context, Request.Method.GET, url, null, tag, callBack);
	}

	/** POST of the fields as a form */
	public static void sendStringRequest_Post(Context context, String url,
			Map<String, String> params, String tag, RequestCallBack callBack) {
		send(context, Request.Method.POST, url, params, tag, callBack);
	}

	private static void send(Context context, int method, String url,
			final Map<String, String> params, String tag, final RequestCallBack callBack) {
		// loading runs before the request is queued and on the calling thread, so it always comes
		// before successful or errored.
		callBack.loading();
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				callBack.successful(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only error.toString() is passed on, which gives the error's class name and
				// message; the callback gets no status code or body.
				callBack.errored(error.toString());
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// For a GET, params is null, and returning null leaves the request with no form
				// body.
				if (params == null) {
					return null;
				}
				// Volley refuses null values; an absent value is sent empty, as in getUrl
				HashMap<String, String> form = new HashMap<String, String>();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
				}
				return form;
			}
		};
		request.setTag(tag);
		// A 30000 ms timeout with 0 retries means a slow POST is never sent twice, so the backoff
		// multiplier has no effect.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getRequestQueue(context).add(request);
	}
}
