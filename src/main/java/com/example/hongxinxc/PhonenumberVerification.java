/*
 * True only for an 11-digit string that begins with 1 followed by a digit from 3 to 9; null gives
 * false.
 */
package com.example.hongxinxc;

/**
 * 手机号格式检查
 */
public class PhonenumberVerification {

	public static boolean isnumber(String number) {
		return number != null && number.matches("1[3-9]\\d{9}");
	}
}
