/*
 * A mutable, serializable holder for one login session's state. It keeps account strings, token
 * and cookie strings, two timestamps, a log id and an id string, plus a result callback. Each
 * field has a plain getter and setter with no validation, so any field can be null until it is
 * set.
 */
package com.bririnex.spider.bean;

import com.bririnex.spider.interf.ICallbackResult;

import java.io.Serializable;
import java.util.Date;

public class BaiduLoginBean implements Serializable
{
	private String userName;
	private String bdstoken;
	private String verifycode;
	private String password;
	/**
	 * This field is not transient, so serializing the bean needs the assigned callback to be
	 * serializable too, or writeObject throws NotSerializableException.
	 */
	private ICallbackResult callback;
	private String codestring;
	private String tmpcookies;
	/**
	 * The Date objects are stored and returned by reference, so a caller that mutates a returned
	 * Date changes this bean's state.
	 */
	private Date loginTime;
	private Date mbox_share_time;
	private String logId;
	private String baiduId;
	
	public String getUserName()
	{
		return userName;
	}
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	public String getBdstoken()
	{
		return bdstoken;
	}
	public void setBdstoken(String bdstoken)
	{
		this.bdstoken = bdstoken;
	}
	public String getVerifycode()
	{
		return verifycode;
	}
	public void setVerifycode(String verifycode)
	{
		this.verifycode = verifycode;
	}
	public String getPassword()
	{
		return password;
	}
	public void setPassword(String password)
	{
		this.password = password;
	}
	public ICallbackResult getCallback()
	{
		return callback;
	}
	public void setCallback(ICallbackResult callback)
	{
		this.callback = callback;
	}
	public String getCodestring()
	{
		return codestring;
	}
	public void setCodestring(String codestring)
	{
		this.codestring = codestring;
	}
	public String getTmpcookies()
	{
		return tmpcookies;
	}
	public void setTmpcookies(String tmpcookies)
	{
		this.tmpcookies = tmpcookies;
	}
	public Date getLoginTime()
	{
		return loginTime;
	}
	public void setLoginTime(Date loginTime)
	{
		this.loginTime = loginTime;
	}
	public Date getMbox_share_time()
	{
		return mbox_share_time;
	}
	public void setMbox_share_time(Date mbox_share_time)
	{
		this.mbox_share_time = mbox_share_time;
	}
	public String getBaiduId()
	{
		return baiduId;
	}
	public void setBaiduId(String baiduId)
	{
		this.baiduId = baiduId;
	}
	public String getLogId()
	{
		return logId;
	}
	public void setLogId(String logId)
	{
		this.logId = logId;
	}


}
