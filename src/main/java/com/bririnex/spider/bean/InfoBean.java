/*
 * Serializable bean with an id, a display name and a code. All fields are object types, so each
 * one stays null until its setter is called.
 */
package com.bririnex.spider.bean;

import java.io.Serializable;

/**
 * 过滤选项：name 为显示名，code 为提交给服务端的值
 */
public class InfoBean implements Serializable {
	private Integer id;
	private String name;
	private String code;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
