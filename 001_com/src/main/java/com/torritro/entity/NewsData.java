/*
 * Serializable holder for one news item: id, title, date and body text, all Strings with no
 * parsing or validation.
 */
package com.torritro.entity;

import java.io.Serializable;

/**
 * 新闻
 */
public class NewsData implements Serializable {
	private String  id;
	private String  newsTitle;//标题
	private String  newsDate;//日期
	/**
	 * Body text is kept as given; it is not trimmed or checked here.
	 */
	private String  textcox;//内容

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsDate() {
		return newsDate;
	}

	public void setNewsDate(String newsDate) {
		this.newsDate = newsDate;
	}

	public String getTextcox() {
		return textcox;
	}

	public void setTextcox(String textcox) {
		this.textcox = textcox;
	}

}
