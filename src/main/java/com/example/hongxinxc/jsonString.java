package com.example.hongxinxc;

/**
 * 题目文本去掉 HTML 标签（转义的 &lt;..&gt; 保留，由调用者拆分）
 */
public class jsonString {

	public static String myString(String s) {
		return s.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
	}
}
