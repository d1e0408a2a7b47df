package com.example.hongxinxc;

/**
 * One paper of an exam list: its id, the url of the paper, its name and its point cost ("0" is free).
 */
public class Exam {
	String examid;
	String url;
	String name;
	String point;
	public Exam(String examid, String url, String name, String point) {
		this.examid = examid;
		this.url = url;
		this.name = name;
		this.point = point;
	}
	public String getUrl() {
		return url;
	}
	public String getName() {
		return name;
	}
	public String getPoint() {
		return point;
	}
}
