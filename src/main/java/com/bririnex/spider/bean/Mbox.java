/*
 * Serializable bean for one group record, holding its link, two name strings, counts and two
 * timestamps. MboxFragment lists these objects.
 */
package com.bririnex.spider.bean;

import java.util.Date;
import java.io.Serializable;

/**
 * 群组：url 为邀请链接，ctime 为建群时间，created 为收录时间
 */
public class Mbox implements Serializable {
	/**
	 * The object-typed fields stay null until set, so id, usercount and userId need null checks
	 * before unboxing.
	 */
	private Integer id;
	private String url;
	private String name;
	private String uname;
	/**
	 * When read through AppContext.createGson, as the list fragment does, both dates use the
	 * pattern yyyy-MM-dd HH:mm:ss.
	 */
	private Date ctime;
	private Integer usercount;
	private Integer userId;
	private Date created;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public Integer getUsercount() {
		return usercount;
	}

	public void setUsercount(Integer usercount) {
		this.usercount = usercount;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}
}
