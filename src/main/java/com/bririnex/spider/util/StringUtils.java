/*
 * Static helpers for blank checks, text between markers, URL query values, UTF-8 decoding, date
 * formatting and boolean parsing.
 */
package com.bririnex.spider.util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白字符都算空
     */
    public static boolean isEmpty(String input) {
        // trim drops characters up to U+0020, so input of only tabs or newlines also counts as
        // empty.
        return input == null || input.trim().length() == 0;
    }

    /**
     * 取 start 与其后第一个 end 之间的文字；任一标记不存在时返回 ""，不会返回 null
     */
    public static String subString(String src, String start, String end) {
        if (src == null) {
            return "";
        }
        int begin = src.indexOf(start);
        if (begin < 0) {
            return "";
        }
        // end is searched only after start, e.g. ("<a>x</a>", "<a>", "</a>"): begin 0+3=3, stop 4,
        // result "x".
        begin += start.length();
        int stop = src.indexOf(end, begin);
        return stop < 0 ? "" : src.substring(begin, stop);
    }

    /**
     * 按 UTF-8 把字节转为字符串，null 得 ""
     */
    public static String toString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Fallback decodes with the platform default charset.
            return new String(bytes);
        }
    }

    /**
     * 取链接中某个查询参数的值，例如 ("a?x=1&amp;y=2", "y") 得 "2"；没有该参数时返回 null
     */
    public static String getURIparamValue(String url, String name) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        // Without '?' the whole string is scanned as parameters.
        String params = query < 0 ? url : url.substring(query + 1);
        // Splitting on '#' as well keeps a fragment out of the last value; the first matching name
        // wins, the value is returned undecoded, and "x=" gives "".
        for (String pair : params.split("[&#]")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pieces that have no '=' or no name before it.
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    /**
     * 日期显示为 yyyy-MM-dd，null 得 ""
     */
    public static String getDateString(Date date) {
        // Each call builds its own formatter, so none is shared between threads.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static boolean str2Bool(String input) {
        // Only a case-insensitive "true" gives true; null, "1" or "yes" give false.
        return "true".equalsIgnoreCase(input);
    }
}
