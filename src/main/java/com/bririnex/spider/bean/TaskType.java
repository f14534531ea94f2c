/*
 * Two task kinds, url and uk, with no attached data or behavior.
 */
package com.bririnex.spider.bean;

/**
 * 任务枚举
 */
public enum TaskType {
	url,uk
}
