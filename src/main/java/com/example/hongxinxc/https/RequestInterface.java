/*
 * Callback for a request: requestSuccess receives the raw response text, and requestError receives
 * the Volley failure.
 */
package com.example.hongxinxc.https;

import com.android.volley.VolleyError;

/**
 * 网络请求结果返回接口
 */
public interface RequestInterface {

	public abstract void requestSuccess(String requestString);

	public abstract void requestError(VolleyError error);

}
