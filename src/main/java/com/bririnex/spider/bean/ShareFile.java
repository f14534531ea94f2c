/*
 * Serializable bean describing one shared file through its title and name strings, category,
 * thumbnail and link strings, a feed time, a size and several numeric ids. Gson matches field
 * names, including the snake_case ones, to JSON keys when no naming policy is set, as in
 * AppContext.createGson. Renaming a field therefore changes which key it reads.
 */
package com.bririnex.spider.bean;

import java.util.Date;
import java.io.Serializable;

/**
 * 分享文件
 */
public class ShareFile implements Serializable {
	/**
	 * id, shareid and uk are Long and may stay null, while size is a primitive long that defaults
	 * to 0.
	 */
	private Long id;
	private String title;
	private String filename;
	private String suffix;
	private String share_cat;
	private String thumburl;
	/**
	 * Parsed with the pattern from AppContext.createGson when read through that Gson instance.
	 */
	private Date feed_time;
	private String siteName;
	private String userName;
	private long size;
	private String base_share_url;
	private String folder_url;
	private Long shareid;
	private Long uk;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getShare_cat() {
		return share_cat;
	}

	public void setShare_cat(String share_cat) {
		this.share_cat = share_cat;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public Date getFeed_time() {
		return feed_time;
	}

	public void setFeed_time(Date feed_time) {
		this.feed_time = feed_time;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getBase_share_url() {
		return base_share_url;
	}

	public void setBase_share_url(String base_share_url) {
		this.base_share_url = base_share_url;
	}

	public String getFolder_url() {
		return folder_url;
	}

	public void setFolder_url(String folder_url) {
		this.folder_url = folder_url;
	}

	public Long getShareid() {
		return shareid;
	}

	public void setShareid(Long shareid) {
		this.shareid = shareid;
	}

	public Long getUk() {
		return uk;
	}

	public void setUk(Long uk) {
		this.uk = uk;
	}
}
