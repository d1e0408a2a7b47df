/*
 * Keeps minutes and seconds in static fields; re() resets both to zero.
 */
package com.example.hongxinxc.record;

/**
 * 考试时间类
 */
public class Recordtime {

	static int min = 0, sec = 0;

	static void re() {
		min = 0;
		sec = 0;
	}

}
