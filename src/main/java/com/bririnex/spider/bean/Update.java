/*
 * Serializable bean for version update data: an int version code, a version name, a download link
 * and a change log text.
 */
package com.bririnex.spider.bean;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class Update implements Serializable {
	/**
	 * Primitive, so it is 0 when unset; the other three fields are strings and stay null.
	 */
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}
}
