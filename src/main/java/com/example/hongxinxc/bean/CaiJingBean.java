/*
 * Plain holder of seven string fields for one list entry: title, link, thumbnail, input time, view
 * count, video and name. Every field starts as null until its setter is called, and each getter
 * returns the field unchanged.
 */
package com.example.hongxinxc.bean;

/**
 * 新闻、课程、微课堂的列表项
 */
public class CaiJingBean {

	private String title;
	private String url;
	private String thumb;
	private String inputtime;
	private String views;
	private String video;
	private String name;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getInputtime() {
		return inputtime;
	}
	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}
	public String getViews() {
		return views;
	}
	public void setViews(String views) {
		this.views = views;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
