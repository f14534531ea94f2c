/*
 * Serializable bean pairing a keyword with an int count. The count is primitive, so it is 0 rather
 * than null when never set.
 */
package com.bririnex.spider.bean;

import java.io.Serializable;

/**
 * 搜索建议：关键词及其被搜索次数
 */
public class Search_Record_Stat implements Serializable {
	private String keyword;
	private int count;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
