/*
 * One scrolling news item with title, type and url, on top of the base result fields; all three
 * stay null until set.
 */
package com.brirelix.eservice.entity;

/**
 * 滚动新闻类
 */
public class ScrollNewsEntity extends BaseEntity {

	private String title;
	private String type;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
