/*
 * XORs each char with the fixed key char; XOR undoes itself, so calling JM twice on a string
 * returns the original.
 */
package com.example.hongxinxc.utils;

/**
 * 保存的配置的加密和解密：每个字符与密钥异或，再做一次即还原
 */
public class MD5andKL {

	private static final char KEY = 't';

	public static String JM(String inStr) {
		char[] a = inStr.toCharArray();
		for (int i = 0; i < a.length; i++) {
			a[i] = (char) (a[i] ^ KEY);
		}
		return new String(a);
	}
}
