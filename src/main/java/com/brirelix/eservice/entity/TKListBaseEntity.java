/*
 * Serializable holder for one list entry's strings; ItemList and DashijiList show title, and keep
 * text_id as textId and htef as url, while ItemList also shows title_date on its date line.
 */
package com.brirelix.eservice.entity;

import java.io.Serializable;

/**
 * 通知基类
 */
public class TKListBaseEntity implements Serializable {
	private String title;
	private String htef;
	private String title_date;
	private String text_id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_date() {
		return title_date;
	}

	public void setTitle_date(String title_date) {
		this.title_date = title_date;
	}

	public String getHtef() {
		return htef;
	}

	public void setHtef(String htef) {
		this.htef = htef;
	}

	public String getText_id() {
		return text_id;
	}

	public void setText_id(String text_id) {
		this.text_id = text_id;
	}

}
