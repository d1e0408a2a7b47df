/*
 * Gathers ids into one static colon-joined string; error() splits it back into an array.
 */
package com.example.hongxinxc;

public class Error {
    private  static String ID="";
	private String []error;
	public static void addId(String id) {
		ID+=id+":";
	}
	public String[] error(){
		error=ID.split(":");
		return error;
	}
}
