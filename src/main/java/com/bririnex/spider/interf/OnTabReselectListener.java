/*
 * Listener that fires when the user taps the tab that is already selected.
 */
package com.bririnex.spider.interf;

/**
 * 事件回调方法：只有在已经选中了当前图标后继续按才会触发。
 */
public interface OnTabReselectListener {
	public void onTabReselect();
}
