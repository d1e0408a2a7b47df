package com.umeng.fb.util;

/**
 * Stand-in for the Umeng feedback SDK's log helper: hands on to android.util.Log.
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
