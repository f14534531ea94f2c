/*
 * Resource sites, each with a display label. valOf returns the constant whose label equals the
 * argument exactly, or null if none does.
 */
package com.bririnex.spider.bean;

/**
 * 资源站点
 */
public enum SpiderSite {
	baidu("百度网盘"),
	yunpan("360云盘"),
	vdisk("微盘");
	
	
	private String value = "";
	
	private SpiderSite(String value) {
		this.value = value;
	}
	
	public String getValue()
	{
		return this.value;
	}
	
	public static SpiderSite valOf(String SpiderSite)
	{
		for(SpiderSite s : values())
		{
			if(s.getValue().equals(SpiderSite))
				return s;
		}
		return null;
	}
}
