/*
 * Row holder of four strings shared by several lists, each reusing the fields for its own data.
 * The cart keeps the row id in classaa and the price in teacher; the order detail keeps the count
 * in thumb.
 */
package com.example.hongxinxc.bean;

/**
 * 课程、订单、分类等列表的一行：各列表按需借用这几个字段
 */
public class ShiPinMoKuai {
	/**
	 * Every field starts as "", so a getter returns "" rather than null until a value is set.
	 */
	private String title = "";
	private String classaa = "";
	private String teacher = "";
	private String thumb = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClassaa() {
		return classaa;
	}

	public void setClassaa(String classaa) {
		this.classaa = classaa;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
