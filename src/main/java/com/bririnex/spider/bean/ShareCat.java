/*
 * Share categories, each paired with a Chinese display label. valOf maps a label back to its
 * constant.
 */
package com.bririnex.spider.bean;

/**
 * 分享类型枚举
 */
public enum ShareCat {
	video("视频"),bt("种子"),
	music("音乐"),doc("文档"),
	apk("安卓app"),dmg("苹果app"),
	zip("压缩包"),exe("软件");
	
	
	private String value = "";
	
	private ShareCat(String value) {
		this.value = value;
	}
	
	public String getValue()
	{
		return this.value;
	}
	
	public static ShareCat valOf(String ShareCat)
	{
		for(ShareCat s : values())
		{
			// Matching is exact and on the label, not the constant name: valOf("视频") returns
			// video, while valOf("video") returns null.
			if(s.getValue().equals(ShareCat))
				return s;
		}
		return null;
	}
}
