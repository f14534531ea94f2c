/*
 * Serializable bean carrying a single keyword string, which stays null until setKeyword is called.
 */
package com.bririnex.spider.bean;

import java.io.Serializable;

/**
 * 热门搜索关键词
 */
public class Search_HotRecord implements Serializable {
	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
