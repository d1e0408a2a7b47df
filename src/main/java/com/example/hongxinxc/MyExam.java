/*
 * A plain holder with one package-visible string array field named single and no methods.
 */
package com.example.hongxinxc;

public class MyExam {
	String[] single;
}
