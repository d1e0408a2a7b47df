/*
 * Throws unless every element of vals is a String that parses as an int; the parsed values are not
 * kept.
 */
package com.example.hongxinxc;

public class paixu {
	public void px(Object[] vals) {
		 for (int i = 0; i < vals.length; i++) {
	            Integer.parseInt((String) vals[i]);
	        }
	}
}
