/*
 * A serializable holder for four InfoBean lists of search filter options: time, site, type and
 * sort. Each list has a plain getter and setter.
 */
package com.bririnex.spider.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索过滤器Bean
 */
public class Sharefilter implements Serializable {

	/**
	 * Getters return the stored list itself, so edits by the caller change this bean, and any list
	 * is null until it is set.
	 */
	private ArrayList<InfoBean> time;
	private ArrayList<InfoBean> site;
	private ArrayList<InfoBean> type;
	private ArrayList<InfoBean> sort;
	public ArrayList<InfoBean> getTime() {
		return time;
	}

	public void setTime(ArrayList<InfoBean> time) {
		this.time = time;
	}

	public ArrayList<InfoBean> getSite() {
		return site;
	}

	public void setSite(ArrayList<InfoBean> site) {
		this.site = site;
	}

	public ArrayList<InfoBean> getType() {
		return type;
	}

	public void setType(ArrayList<InfoBean> type) {
		this.type = type;
	}

	public ArrayList<InfoBean> getSort() {
		return sort;
	}

	public void setSort(ArrayList<InfoBean> sort) {
		this.sort = sort;
	}
}
