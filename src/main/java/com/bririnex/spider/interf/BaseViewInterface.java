/*
 * Two-step setup for screens that own their views: initView first, then initData.
 */
package com.bririnex.spider.interf;

public interface BaseViewInterface {

	/**
	 * 初始化视图信息
	 */
	void initView();

	/**
	 * 初始化数据，对在初始化视图完成后需要操作的数据
	 */
	void initData();
}
