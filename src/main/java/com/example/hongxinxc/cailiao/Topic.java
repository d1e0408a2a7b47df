package com.example.hongxinxc.cailiao;

import java.util.List;

/**
 * One material-analysis group: the material text (tigan), its id and image flag, how many
 * sub-questions it has, and the sub-questions. Json.topicjson fills it; cailiaod and cailiaodx
 * read list directly.
 */
public class Topic {
	String id;
	String tigan;
	String number;
	boolean hasimage;
	List<Question> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTigan() {
		return tigan;
	}

	public void setTigan(String tigan) {
		this.tigan = tigan;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public boolean isHasimage() {
		return hasimage;
	}

	public void setHasimage(boolean hasimage) {
		this.hasimage = hasimage;
	}

	public List<Question> getList() {
		return list;
	}

	public void setList(List<Question> list) {
		this.list = list;
	}
}
