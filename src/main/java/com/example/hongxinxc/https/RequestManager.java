/*
 * Every get and post overload funnels into request. request lazily creates one shared Volley
 * queue, optionally shows a ProgressDialog, and sends an uncached StringRequest. The typed
 * overloads wrap their RequestJsonInterface with json, which converts the body into an object of
 * the given class with Gson before passing it on. Both the response path and the error path
 * dismiss the dialog first, then call the listener.
 */
package com.example.hongxinxc.https;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 用 Volley 发请求，结果在主线程回调；带标题的请求显示加载框
 */
public class RequestManager {

	/**
	 * Created on the first request from the application context and reused by every later call, so
	 * it holds no caller's Activity.
	 */
	private static RequestQueue queue;

	public static void get(String url, Context context, RequestInterface l) {
		request(Request.Method.GET, url, context, null, null, l);
	}

	public static void get(String url, Context context, String progressTitle, RequestInterface l) {
		request(Request.Method.GET, url, context, null, progressTitle, l);
	}

	public static <T> void get(String url, Context context, Class<T> classOfT, String progressTitle,
			boolean loadingShow, RequestJsonInterface<T> l) {
		// When loadingShow is false the title is dropped, which means no dialog is shown.
		request(Request.Method.GET, url, context, null, loadingShow ? progressTitle : null, json(classOfT, l));
	}

	public static void post(String url, Context context, RequestParams params, RequestInterface l) {
		request(Request.Method.POST, url, context, params, null, l);
	}

	public static void post(String url, Context context, RequestParams params, String progressTitle,
			RequestInterface l) {
		request(Request.Method.POST, url, context, params, progressTitle, l);
	}

	public static <T> void post(String url, Context context, Class<T> classOfT, RequestParams params,
			String progressTitle, boolean loadingShow, RequestJsonInterface<T> l) {
		request(Request.Method.POST, url, context, params, loadingShow ? progressTitle : null, json(classOfT, l));
	}

	private static <T> RequestInterface json(final Class<T> classOfT, final RequestJsonInterface<T> l) {
		return new RequestInterface() {
			@Override
			public void requestSuccess(String requestString) {
				// Gson parsing runs after Volley reports success. A body it cannot parse makes
				// fromJson throw here instead of reaching requestError.
				l.requestSuccess(new Gson().fromJson(requestString, classOfT));
			}

			@Override
			public void requestError(VolleyError error) {
				l.requestError(error);
			}
		};
	}

	private static void request(int method, String url, Context context, final RequestParams params,
			String progressTitle, final RequestInterface l) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// A null title means no dialog. Otherwise the dialog is shown at once on the given
		// context, which must be able to host a dialog.
		final ProgressDialog dialog = progressTitle == null ? null
				: ProgressDialog.show(context, null, progressTitle);
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (dialog != null) {
					dialog.dismiss();
				}
				l.requestSuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (dialog != null) {
					dialog.dismiss();
				}
				l.requestError(error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley reads these values for POST bodies; for the GET overloads params is null.
				return params;
			}
		};
		// Caching is off, so each call goes to the network.
		request.setShouldCache(false);
		queue.add(request);
	}
}
