/*
 * Static fields that hold the logged-in user's profile and counts for any screen to read. Strings
 * start as "" or "0".
 */
package com.example.hongxinxc.User;

import android.graphics.Bitmap;

import com.example.hongxinxc.mynews;

/**
 * 当前登录用户的资料（登录和同步时填写）
 */
public class User {
	public static String userid = "";
	public static String username = "";
	public static String userphone = "";
	public static String nickname = "";
	public static String email = "";
	public static String usericonsrc = "";
	/**
	 * Stays null until a bitmap is set; MeFragment then falls back to loading usericonsrc.
	 */
	public static Bitmap usericon;
	// 收藏数和消息数
	public static String single = "0";
	public static String multiply = "0";
	public static String judge = "0";
	public static String answer = "0";
	public static String messagetotal = "0";
	// 当前查看的消息
	public static mynews news;
}
