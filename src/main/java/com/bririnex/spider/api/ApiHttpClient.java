/*
 * Sends GET and POST requests through one shared asynchronous client. Each URL is built from a
 * host read from the AppContext settings plus a relative path, and each request is logged.
 * Responses go to the handler the caller passes in.
 */
package com.bririnex.spider.api;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.util.TLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 应用服务端的请求入口；服务端地址是设置项 {@link #HOST_PROPERTY}，未设置时用正式地址
 */
public class ApiHttpClient {

    public static final String HOST_PROPERTY = "api_host";
    public static final String DEFAULT_HOST = "http://spider.bririnex.com/";

    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        // The timeout is in milliseconds, so 10 * 1000 gives ten seconds.
        client.setTimeout(10 * 1000);
    }

    /**
     * 例如 "api/version" 得 "http://spider.bririnex.com/api/version"
     */
    public static String getAbsoluteApiUrl(String partUrl) {
        String host = AppContext.getInstance().getProperty(HOST_PROPERTY);
        // Host and path are joined with nothing between them, so a host set under HOST_PROPERTY
        // needs its trailing slash.
        return (host == null ? DEFAULT_HOST : host) + partUrl;
    }

    public static void get(String partUrl, AsyncHttpResponseHandler handler) {
        client.get(getAbsoluteApiUrl(partUrl), handler);
        TLog.log("GET", partUrl);
    }

    public static void get(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(getAbsoluteApiUrl(partUrl), params, handler);
        // For both GET and POST, the log line joins the path and the params with "&".
        TLog.log("GET", partUrl + "&" + params);
    }

    public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(getAbsoluteApiUrl(partUrl), params, handler);
        TLog.log("POST", partUrl + "&" + params);
    }
}
