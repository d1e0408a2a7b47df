/*
 * Holds one process-wide string that starts empty, through a static getter and setter.
 */
package com.example.hongxinxc;

public class Issign {
       private static String issign="";
public static String getIssign() {
	return issign;
}
public static void setIssign(String a) {
     issign=a;
}
}
