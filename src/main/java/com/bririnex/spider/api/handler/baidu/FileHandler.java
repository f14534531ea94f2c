/*
 * Fetches a share page with the login bean's cookie string, pulls the first "path" value out of
 * the HTML and posts it to the share transfer endpoint as a one-element JSON file list with target
 * path "/". The constructor clears the persistent cookie store, attaches it to the shared client,
 * then swaps the field for a new client. Before the post, the store's cookies are merged into the
 * cookie string and written back to the bean. The caller's callback hears only the page fetch; the
 * post's outcome is only logged.
 */
package com.bririnex.spider.api.handler.baidu;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bririnex.spider.api.AsyncHttpCilentUtil;
import com.bririnex.spider.bean.BaiduLoginBean;
import com.bririnex.spider.bean.ShareFile;
import com.bririnex.spider.interf.ICallbackResult;
import com.bririnex.spider.util.StringUtils;
import com.bririnex.spider.util.TLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.protocol.ClientContext;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

public class FileHandler {
    private BaiduLoginBean data;
    private Context context;
    private PersistentCookieStore myCookieStore;
    private AsyncHttpClient client;

    public FileHandler(BaiduLoginBean data, Context context) {
        this.data = data;
        this.context = context;
        client = AsyncHttpCilentUtil.getInstance();
        myCookieStore = new PersistentCookieStore(context);
        // Cookies saved by earlier runs are dropped so the store starts empty for this handler.
        if (myCookieStore.getCookies().size() > 0) {
            TLog.log("myCookieStore clear", "" + myCookieStore.getCookies().size());
            myCookieStore.clear();
        }
        client.setCookieStore(myCookieStore);
        // From here on the field is a separate client; the store set just above stays on the
        // shared instance, and requests below send cookies through this explicit header.
        client = new AsyncHttpClient();
        client.addHeader("Cookie", data.getTmpcookies());
    }

    public void transfer(final ShareFile shareFile, final ICallbackResult chkCllback) {
        String url = shareFile.getBase_share_url();
        client.get(url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                TLog.error("transfer error");
                // A failed page fetch reports null, and no transfer is attempted.
                chkCllback.OnBackResult(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String title = StringUtils.subString(responseString, "<title>", "</title>");
                TLog.error("title" + title);
                final String path = StringUtils.subString(responseString, "\"path\":\"", "\"");
                // Wrapping the raw text in a JSON string literal and reading it back decodes JSON
                // escapes, so an extracted \/a\/b.txt becomes /a/b.txt.
                JSONObject jsonObject = JSON.parseObject("{\"path\":\"" + path + "\"}");
                // Gives a one-element array, e.g. /a/b.txt becomes ["/a/b.txt"], which is the
                // filelist form posted below.
                String filelist = JSON.toJSONString(new String[]{jsonObject.getString("path")});
                TLog.error("filelist 1" + filelist);
                // The callback gets the file list before the transfer post is even sent, so it
                // never learns whether the transfer succeeded.
                chkCllback.OnBackResult(filelist);
                // Share id and sharer uk come from the share; bdstoken and logid come from the
                // login bean.
                String url = "https://pan.baidu.com/share/transfer?shareid=" + shareFile.getShareid() + "&from=" + shareFile.getUk() + "&bdstoken=" + data.getBdstoken() + "&logid=" + data.getLogId();
                url += "&channel=chunlei&clienttype=0&web=1&app_id=YOUR_APP_ID";
                RequestParams params = new RequestParams();
                params.put("filelist", filelist);
                params.put("path", "/");

                List<Cookie> cookies = myCookieStore.getCookies();
                TLog.error("cookies" + cookies.size());
                // Folds cookies from the persistent store into the login's cookie string and saves
                // the result back on data and on the client's Cookie header.
                String upCookies = addCookies(data.getTmpcookies(), cookies);
                data.setTmpcookies(upCookies);
                // Headers added here stay on this client, so later requests through it also send
                // the merged cookies, Referer and X-Requested-With.
                client.addHeader("Cookie", upCookies);
                client.addHeader("Referer", shareFile.getBase_share_url());
                client.addHeader("X-Requested-With", "XMLHttpRequest");
                client.post(url, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        if (headers != null) {
                            for (Header header : headers) {
                                TLog.error(header.getName() + "=" + header.getValue());
                            }
                        }
                        TLog.error("transfer error statusCode=" + statusCode + " body=" + responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        TLog.error("===");
                        for (Header header : headers) {
                            TLog.error(header.getName() + "=" + header.getValue());
                        }
                        TLog.error(responseString);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after the page fetch's onSuccess or onFailure, by which point the post has
                // only been queued.
                client.removeHeader("user-agent");
            }
        });
    }

    /**
     * Builds "a=1;b=2;" from the cookie store in the field client's HTTP context, or an empty
     * string when it holds none.
     */
    private String getCookiesStr() {
        CookieStore cookies = getCookies();
        String tmpcookies = "";
        if (cookies != null) {
            for (Cookie c : cookies.getCookies()) {
                tmpcookies += c.getName() + "=" + c.getValue() + ";";
            }

        }
        return tmpcookies;
    }

    private CookieStore getCookies() {
        return (CookieStore) client.getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
    }

    /**
     * Merges cookies into a "name=value;" string: existing names get the new value,
     * names not yet present are appended.
     */
    private String addCookies(String oldCookies, List<Cookie> cookies) {
        String _tmpcookies;
        // A null or empty list returns the old string as is; otherwise oldCookies must be
        // non-null, since it is split next.
        if (cookies != null && cookies.size() != 0) {
            _tmpcookies = "";
            // First pass keeps the old order and rewrites values whose names appear in the list,
            // using the first match.
            for (String tmpcookie : oldCookies.split(";")) {
                if (StringUtils.isEmpty(tmpcookie)) {
                    continue;
                }
                // A limit of 2 keeps '=' inside values, so "k=a=b" gives name k and value a=b; a
                // segment with no '=' comes out as "k=".
                String[] parts = tmpcookie.split("=", 2);
                String name = parts[0];
                String value = parts.length > 1 ? parts[1] : "";
                boolean up = false;
                String upCk = "";
                for (Cookie cookie : cookies) {
                    if (name.equals(cookie.getName())) {
                        TLog.error("up cookie name = " + name);
                        up = true;
                        upCk = cookie.getName() + "=" + cookie.getValue() + ";";
                        break;
                    }
                }

                if (up) {
                    _tmpcookies += upCk;
                } else {
                    _tmpcookies += name + "=" + value + ";";
                }
            }
            // Second pass appends list cookies whose names are absent. Example: old "a=1;b=2" with
            // cookies a=9 and c=3 gives "a=9;b=2;" then "a=9;b=2;c=3;".
            String[] tmpcookies = _tmpcookies.split(";");
            // The name array is fixed before this loop, so two list cookies sharing a new name are
            // both appended.
            for (Cookie cookie : cookies) {
                boolean add = true;
                for (String _tmpcookie : tmpcookies) {
                    if (StringUtils.isEmpty(_tmpcookie)) {
                        continue;
                    }
                    String name = _tmpcookie.split("=")[0];
                    if (name.equals(cookie.getName())) {
                        add = false;
                    }
                }
                if (add) {
                    TLog.error("add cookie " + cookie.getName());
                    _tmpcookies += cookie.getName() + "=" + cookie.getValue() + ";";
                }
            }

        } else {
            TLog.error("没有cookie 要更新");
            _tmpcookies = oldCookies;
        }
        return _tmpcookies;
    }
}
