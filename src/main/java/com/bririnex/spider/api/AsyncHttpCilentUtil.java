/*
 * Keeps one lazily created AsyncHttpClient for the whole process and reads back the cookies held
 * in its HTTP context.
 */
package com.bririnex.spider.api;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.protocol.ClientContext;
import cz.msebera.android.httpclient.cookie.Cookie;

public class AsyncHttpCilentUtil {

    private static AsyncHttpClient client = null;

    /**
     * Synchronized so racing first callers get the same client; the 10-second timeout is set only
     * at creation.
     */
    public static synchronized AsyncHttpClient getInstance() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(10 * 1000);
        }
        return client;
    }

    public String getCookiesStr() {
        CookieStore cookies = getCookies();
        String tmpcookies = "";
        if(cookies!=null){
            for (Cookie c : cookies.getCookies()) {
                tmpcookies += c.getName() + "=" + c.getValue() + ";";
            }

        }
        return tmpcookies;
    }

    /**
     * Uses the static client, so getInstance must have run first.
     */
    public CookieStore getCookies() {
        return (CookieStore) client.getHttpContext().getAttribute (ClientContext.COOKIE_STORE);
    }
}
