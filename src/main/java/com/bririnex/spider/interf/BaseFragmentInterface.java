/*
 * Two-step setup for fragments: build the views from the given root, then load the data.
 */
package com.bririnex.spider.interf;

import android.view.View;

public interface BaseFragmentInterface {

	/**
	 * 初始化视图信息
	 */
	void initView(View view);

	/**
	 * 初始化数据，对在初始化视图完成后需要操作的数据
	 */
	void initData();

}
