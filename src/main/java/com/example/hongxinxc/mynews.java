/*
 * Immutable holder for one message's fields, all strings set in the constructor, including the
 * pages value that came with the list.
 */
package com.example.hongxinxc;

/**
 * 一条消息（Json.newsjson 解析，newlist 列出，news 显示）
 */
public class mynews {
	private String content;
	private String inputtime;
	private String subject;
	private String id;
	private String lookstatus;
	private String pages;

	public mynews(String content, String inputtime, String subject, String id, String lookstatus, String pages) {
		this.content = content;
		this.inputtime = inputtime;
		this.subject = subject;
		this.id = id;
		this.lookstatus = lookstatus;
		this.pages = pages;
	}

	public String getContent() {
		return content;
	}

	public String getInputtime() {
		return inputtime;
	}

	public String getSubject() {
		return subject;
	}

	public String getId() {
		return id;
	}

	public String getLookstatus() {
		return lookstatus;
	}

	public String getPages() {
		return pages;
	}
}
