/*
 * Saves and reads strings in two private preference files. "userconfig" keeps values passed
 * through MD5andKL.JM both on the way in and again on the way out, while "userCommunityCode" keeps
 * one community code exactly as given. Both writers use commit, which writes before returning.
 */
package com.example.hongxinxc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户配置（经 MD5andKL.JM 转换）和社区编码的保存和读取类
 */
public class SharedPreferencesUtil {

	public static void write(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("userconfig",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, MD5andKL.JM(value));
		editor.commit();
	}

	public static String read(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("userconfig",
				Context.MODE_PRIVATE);
		// A missing key yields the empty string, which still goes through JM before being
		// returned.
		return MD5andKL.JM(sp.getString(key, ""));

	}
	
	public static void writeCommunityCode(Context context, String value) {
		SharedPreferences sp = context.getSharedPreferences("userCommunityCode",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("communityCode", value);
		editor.commit();
	}

	public static String readCommunityCode(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userCommunityCode",
				Context.MODE_PRIVATE);
		// A missing code is returned as the empty string.
		return sp.getString("communityCode", "");

	}
}
