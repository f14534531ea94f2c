package com.bririnex.spider.bean;

import java.io.Serializable;

/**
 * 用户充值记录
 */
public class User_AccountFill implements Serializable {
}
