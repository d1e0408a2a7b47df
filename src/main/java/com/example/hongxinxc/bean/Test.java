/*
 * Holds a three-level course tree. A Test chapter has a title in zhang and a list of Aaa sections.
 * Each section has a title, a list of Last entries and an isopen flag for expansion, and each
 * entry has a name, url, info and its own isopen flag.
 */
package com.example.hongxinxc.bean;

import java.util.List;

public class Test {

	private String id;
	private String zhang;
	private List<Aaa> second;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getZhang() {
		return zhang;
	}
	public void setZhang( String zhang) {
		this.zhang = zhang;
	}
	public List<Aaa> getSecond() {
		return second;
	}
	public void setSecond(List<Aaa> second) {
		this.second = second;
	}
	/**
	 * Leaves out id; the nested sections print through their own toString().
	 */
	@Override
	public String toString() {
		return "Test [zhang=" + zhang + ", second=" + second + "]";
	}

	/**
	 * Aaa and Last are inner, non-static classes, so every instance needs an enclosing Test
	 * instance to be created.
	 */
	public class Aaa {
		private String title;
		private List<Last> listtitle;
		private boolean isopen;
		public boolean isIsopen() {
			return isopen;
		}
		public void setIsopen(boolean isopen) {
			this.isopen = isopen;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public List<Last> getListtitle() {
			return listtitle;
		}
		public void setListtitle(List<Last> listtitle) {
			this.listtitle = listtitle;
		}
		@Override
		public String toString() {
			return "Aaa [title=" + title + ", listtitle=" + listtitle
					+ ", isopen=" + isopen + "]";
		}
	}

	public class Last {
		private String name;
		private String url;
		private String info;
		private boolean isopen;
		public String getInfo() {
			return info;
		}
		public void setInfo(String info) {
			this.info = info;
		}
		public boolean isIsopen() {
			return isopen;
		}
		public void setIsopen(boolean isopen) {
			this.isopen = isopen;
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		/**
		 * Prints only name and url; info and isopen are left out.
		 */
		@Override
		public String toString() {
			return "Last [name=" + name + ", url=" + url + "]";
		}
	}
}
