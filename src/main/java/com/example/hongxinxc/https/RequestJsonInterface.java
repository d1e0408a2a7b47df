/*
 * Like RequestInterface, but on success the callback receives a value of type T instead of text.
 */
package com.example.hongxinxc.https;

import com.android.volley.VolleyError;

/**
 * 网络请求多类型结果返回接口
 */
public interface RequestJsonInterface<T> {

	public abstract void requestSuccess(T bean);

	public abstract void requestError(VolleyError error);

}
