/*
 * Compares an entered verification code with the server's code, ignoring case.
 */
package com.example.hongxinxc;

public class yzmverification {
	public static boolean isyzm(String in,String rand){
		if(in.equalsIgnoreCase(rand)){
			return true;
		}else{
			return false;
		}
	}
}
