package com.example.hongxinxc.https;

import android.content.Context;

/**
 * 网络请求层
 */
public class HTTPNetWork {
	
	/**
	 * 普通的get请求
	 * 
	 * @param url
	 *            请求地址
	 * @param l
	 *            接口回调
	 */
	public static void get(Context context, final String url,
			RequestInterface l) {

		RequestManager.get(url, context, l);

	}


	/**
	 * 带进度标题的get请求
	 */
	public static void get(Context context, final String url,
						   String progressTitle,RequestInterface l) {

		RequestManager.get(url, context, progressTitle ,l);

	}


	/**
	 * 返回Json字符串的get请求
	 * 
	 * @param url
	 *            请求地址
	 * @param l
	 *            接口回调
	 * @param <T>
	 *            模板类型
	 */
	public static <T> void get(Context context, final String url,
			Class<T> classOfT, RequestJsonInterface<T> l) {

		RequestManager.get(url, context, classOfT, null, false, l);

	}

	/**
	 * 返回Json字符串的get请求
	 * 
	 * @param url
	 *            请求地址
	 * @param l
	 *            接口回调
	 * @param <T>
	 *            模板类型
	 */
	public static <T> void get(Context context, final String url,
							   Class<T> classOfT, String progressTitle ,RequestJsonInterface<T> l) {

		RequestManager.get(url, context, classOfT, progressTitle, true, l);

	}

	/**
	 * 返回Json字符串的get请求
	 * 
	 * @param url
	 *            请求地址
	 * @param l
	 *            接口回调
	 * @param <T>
	 *            模板类型
	 */
	public static <T> void get(Context context, final String url,
			Class<T> classOfT, String progressTitle,
			boolean loadingShow,
			RequestJsonInterface<T> l) {

		RequestManager.get(url, context, classOfT, progressTitle,loadingShow , l);

	}

	/**
	 * post请求不返回数据
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param l
	 *            接口回调
	 */
	public static void post(Context context, final String url,
			RequestParams params, RequestInterface l) {

		RequestManager.post(url, context, params, l);

	}


	/**
	 * post请求返回JavaBean字符串
	 * 
	 * @param url
	 * @param classOfT
	 * @param params
	 * @param l
	 * @param <T>
	 */
	public static <T> void post(Context context, final String url,
			Class<T> classOfT, RequestParams params,
			RequestJsonInterface<T> l) {

		RequestManager.post(url, context, classOfT, params, null, false, l);

	}


	/**
	 * post请求返回字符串
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param l
	 *            接口回调
	 */
	public static void post(Context context, final String url,
			RequestParams params,String progressTitle, RequestInterface l) {

		RequestManager.post(url, context, params, progressTitle, l);

	}

	/**
	 * post请求返回JavaBean字符串
	 * 
	 * @param url
	 * @param classOfT
	 * @param params
	 * @param l
	 * @param <T>
	 */
	public static <T> void post(Context context, final String url,
			Class<T> classOfT, RequestParams params,String progressTitle, RequestJsonInterface<T> l) {

		RequestManager.post(url, context, classOfT, params, progressTitle, true, l);

	}

	/**
	 * post请求返回JavaBean字符串
	 *
	 * @param url
	 * @param classOfT
	 * @param params
	 * @param l
	 * @param <T>
	 */
	public static <T> void post(Context context, final String url,
			Class<T> classOfT, RequestParams params,String progressTitle,boolean loadingShow, RequestJsonInterface<T> l) {

		RequestManager.post(url, context, classOfT, params, progressTitle, loadingShow, l);

	}


}
