/*
 * Holds a year label together with its id, set through the constructor or the setters.
 */
package com.example.hongxinxc;

public class year {
	String year;
	String yearid;
	public year(String year, String yearid) {
		this.year = year;
		this.yearid = yearid;
	}
	public year() {
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getYearid() {
		return yearid;
	}
	public void setYearid(String yearid) {
		this.yearid = yearid;
	}
}
