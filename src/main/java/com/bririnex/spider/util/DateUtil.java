/*
 * Converts Unix seconds to a Date and formats how long ago a date was.
 */
package com.bririnex.spider.util;

import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 由百度返回的 Unix 时间（秒）得到日期
     */
    public static Date getByLong(long seconds) {
        // Seconds times 1000 gives the milliseconds Date expects, e.g. 1500000000 becomes
        // 1500000000000.
        return new Date(seconds * 1000);
    }

    /**
     * 距现在多久，例如 "3分钟前"、"2天前"；null 得 ""
     */
    public static String getTimeInterval(Date date) {
        if (date == null) {
            return "";
        }
        // Whole minutes, truncated: 119 minutes gives "1小时前", a future date gives a negative count
        // and so "刚刚", and 43200 minutes (30 days) or more fall back to the plain date.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "小时前";
        } else if (minutes < 60 * 24 * 30) {
            return minutes / (60 * 24) + "天前";
        }
        return StringUtils.getDateString(date);
    }
}
