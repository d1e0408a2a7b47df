/*
 * Shared keys and server addresses: preference keys for the logged-in user, a first-run flag, a
 * database name, and the two host roots that HTTPConstants builds its URLs from.
 */
package com.example.hongxinxc.https;

public class Constants {

	public static final String LOCAL="local";

	public static final String FLAG="flag";

	/**
	 * Not final, but HTTPConstants copies this value into DOMAIN when that class first loads, so
	 * changing it later does not change URLs already built.
	 */
	public static String IP = "http://shop.example";

	public static String IP1 = "http://content.example";

	String HOME = "zhidisoft_app";

	/**
	 * Reads "zhidisoft_app/files/"; HOME and FILE_DIR are instance fields, reachable only through
	 * a Constants object.
	 */
	String FILE_DIR = HOME + "/files/";

	public static final String IS_FIRST_RUN = "isFirstRun";

	// 登陆sharedPreferences存储的数据
	public static final String USERID = "id";

	public static final String USERNAME="username";

	public static final String HEADIMG="headimg";

	public static final String NIKNAME="nikname";

	// 数据库名称
	public static final String DB_NAME = "zhidisoft_app_db";

}
