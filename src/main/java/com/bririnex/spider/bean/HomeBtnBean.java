/*
 * A serializable holder for three strings, a button name, an image and an action name, each with a
 * getter and setter.
 */
package com.bririnex.spider.bean;

import java.io.Serializable;

/**
 * 主页按钮bean
 * 
 *
 */
public class HomeBtnBean implements Serializable{
	/**
	 * While this fixed value stays unchanged, serialized instances stay readable after compatible
	 * class edits.
	 */
	private static final long serialVersionUID = -626474116365835821L;
	/**
	 * The fields are public as well as having accessors, so code can change them directly.
	 */
	public  String BtnName;
	public  String BtnImg;
	public  String actionName;
	public String getBtnName() {
		return BtnName;
	}
	public void setBtnName(String btnName) {
		BtnName = btnName;
	}
	public String getBtnImg() {
		return BtnImg;
	}
	public void setBtnImg(String btnImg) {
		BtnImg = btnImg;
	}
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	

}
