/*
 * Serializable bean for the logged-in user. AppContext.handleLoginBean stores each field as a
 * string preference, and getLoginUser rebuilds the bean from them.
 */
package com.bririnex.spider.bean;

import java.io.Serializable;

/**
 * 应用登录用户
 */
public class User implements Serializable {
	/**
	 * Boxed, so unlike level it can be null.
	 */
	private Integer id;
	private String email;
	private String password;
	private String name;
	/**
	 * Primitive int; AppContext uses 0 when no level is stored.
	 */
	private int level;
	private String baidu_login_result;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getBaidu_login_result() {
		return baidu_login_result;
	}

	public void setBaidu_login_result(String baidu_login_result) {
		this.baidu_login_result = baidu_login_result;
	}
}
