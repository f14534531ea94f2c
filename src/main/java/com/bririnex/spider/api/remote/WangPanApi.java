/*
 * Static wrappers that turn each app action into an asynchronous HTTP call through ApiHttpClient
 * against a relative API path. Each method builds its own RequestParams and passes the caller's
 * AsyncHttpResponseHandler, which receives the response later, so no method returns a result. Bean
 * arguments are turned into one JSON string with fastjson and sent as a single parameter. The
 * installed app's version code is read once when the class loads and is attached to both login
 * requests. Only login, register and mbox_add use POST; every other call is a GET.
 */
package com.bririnex.spider.api.remote;

import com.alibaba.fastjson.JSON;
import com.bririnex.spider.AppContext;
import com.bririnex.spider.api.ApiHttpClient;
import com.bririnex.spider.bean.Mbox;
import com.bririnex.spider.bean.User_AccountFill;
import com.bririnex.spider.util.StringUtils;
import com.bririnex.spider.util.TDevice;
import com.bririnex.spider.util.TLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 网盘函数
 * 
 */
public class WangPanApi {
    /**
     * Version code of the installed package, filled in once by the static block and sent as
     * app_versionCode by login and oauth_login.
     */
    private static int curVersionCode;

    static
    {
        // Runs on first use of the class, so AppContext.getInstance() must already return the
        // application instance by then.
        curVersionCode = TDevice.getVersionCode(AppContext.getInstance().getPackageName());
    }

    /**
     * 检测更新
     * @param handler
     */
    public static void checkUpdate(AsyncHttpResponseHandler handler)
    {
        ApiHttpClient.get("api/version", handler);
    }

    /**
     * 关于
     * @param handler
     */
    public static void about(AsyncHttpResponseHandler handler)
    {
        ApiHttpClient.get("api/about",handler);
    }

    /***********************************************************
     * 收费群
     * @param handler
     */
    public static void qqInfo(AsyncHttpResponseHandler handler)
    {
        ApiHttpClient.get("api/qqInfo", handler);
    }

    /**
     * 登陆
     * @param email
     * @param password
     * @param handler
     */
    public static void login(String email, String password, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        // The email argument is sent under the key "username", and the credentials go in a POST
        // body rather than the query string.
        params.put("username", email);
        params.put("password", password);
        params.put("app_versionCode", curVersionCode);
        ApiHttpClient.post("api/login", params, handler);
    }

    /**
     * 登陆
     * @param res
     * @param email
     * @param password
     * @param handler
     */
    public static void login(String res, String email, String password, AsyncHttpResponseHandler handler)
    {
        // If res is empty per StringUtils.isEmpty, this does a plain email/password login.
        // Otherwise email and password are ignored and res alone goes to oauth_login. For example,
        // res "" calls login(email, password, handler).
        if(StringUtils.isEmpty(res))
        {
            login(email, password, handler);
        } else
        {
            oauth_login(res, handler);
        }
    }

    /**
     * oAuth登陆
     * @param result
     * @param handler
     */
    public static void oauth_login(String result, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        params.put("result", result);
        params.put("app_versionCode", curVersionCode);
        // The result string and version code are sent as GET query parameters.
        ApiHttpClient.get("api/oauth/login", params, handler);
    }

    /**
     * 注册
     * @param email
     * @param password
     * @param handler
     */
    public static void register(String email, String password, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", password);

        // Unlike login, no app_versionCode is attached here.
        ApiHttpClient.post("api/register", params, handler);
    }
    
///////////////////////////////////////////mbox////////////////////////////////////////
    public static void mboxList(int pageIndex, int pageSize, AsyncHttpResponseHandler handler)
    {
    	RequestParams params = new RequestParams();
    	params.put("pageIndex", pageIndex);
    	params.put("pageSize", pageSize);

        // Paged by index and size. getMboxList calls the same endpoint but pages by pageToken
        // instead.
        ApiHttpClient.get("api/mbox", params, handler);
    }
    
    public static void mbox_add(List<Mbox> mboxs, AsyncHttpResponseHandler handler)
    {
    	RequestParams params = new RequestParams();
    	// The whole list is serialized into one JSON array string under the key "bean".
    	params.put("bean", JSON.toJSONString(mboxs));

        ApiHttpClient.post("api/mbox/add", params, handler);
    }
    public static void mbox_join_todayStat(Integer userId, AsyncHttpResponseHandler handler)
    {
    	RequestParams params = new RequestParams();
    	params.put("userId", userId);

        ApiHttpClient.get("api/mbox/join_todayStat", params, handler);
    }
    public static void mbox_record_add(Mbox mbox, AsyncHttpResponseHandler handler)
    {
    	RequestParams params = new RequestParams();
    	// A single Mbox is serialized to a JSON object string under the key "mbox".
    	params.put("mbox", JSON.toJSONString(mbox));

        ApiHttpClient.get("api/mbox/record/add", params, handler);
    }
    
    public static void getShareFileDetail(long id, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        params.put("id", id);

        ApiHttpClient.get("api/shareFile/detail", params, handler);
    }
    public static void getMboxList(String pageToken, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        params.put("pageToken", pageToken);

        ApiHttpClient.get("api/mbox", params, handler);
    }
    
    /**
     * The caller builds all the search parameters, and they are forwarded unchanged.
     */
    public static void getShareFileList(RequestParams params, AsyncHttpResponseHandler handler)
    {
        ApiHttpClient.get("api/shareFile/search", params, handler);
    }
    public static void getShareFileListFilter(AsyncHttpResponseHandler handler)
    {
        ApiHttpClient.get("api/shareFile/search/filter", handler);
    }

    public static void getSearchSuggest(String q, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        params.put("q", q);

        ApiHttpClient.get("api/shareFile/search/suggest", params, handler);
    }

    public static void shareSubmit(String url, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        params.put("url", url);

        ApiHttpClient.get("api/shareSubmit", params, handler);
    }
    public static void share_mbox_submit(Mbox mbox, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        params.put("mbox", JSON.toJSONString(mbox));
        // The full parameter string, including the serialized mbox, is written through TLog.error
        // before the request is sent.
        TLog.error(params.toString());
        ApiHttpClient.get("api/share_mbox_submit", params, handler);
    }
    
    public static void share_submit(String sUrl, Integer userId, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        params.put("sUrl", sUrl);
        params.put("userId", userId);

        ApiHttpClient.get("api/share_submit", params, handler);
    }
    
    public static void baidu_logId(String baiduId, AsyncHttpResponseHandler handler)
    {
    	RequestParams params = new RequestParams();
    	params.put("baiduId", baiduId);
    	
    	ApiHttpClient.get("api/tools/logId", params, handler);
    }
    
    /**
     * 意见反馈
     * @param content
     * @param handler
     */
    public static void feedback(String content, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        params.put("content", content);
        ApiHttpClient.get("api/feedback", params, handler);
    }
    
    public static void saveAccountFill(User_AccountFill accountFill, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        // The account-fill bean is sent as one JSON string in the GET query.
        params.put("accountFill", JSON.toJSONString(accountFill));
        ApiHttpClient.get("api/user/saveAccountFill", params, handler);
    }
    public static void succeedAccountFill(String orderNo, String trade_no, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        params.put("trade_no", "");
        ApiHttpClient.get("api/user/succeedAccountFill", params, handler);
    }
    public static void getAccountFill(Integer afId, AsyncHttpResponseHandler handler)
    {
        RequestParams params = new RequestParams();
        // afId is sent under the generic key "id".
        params.put("id", afId);
        ApiHttpClient.get("api/user/getAccountFill", params, handler);
    }
    
    public static void recommendRecords(AsyncHttpResponseHandler handler)
    {
        ApiHttpClient.get("api/shareFile/search/recommendRecords", handler);
    }
    public static void getLevel(AsyncHttpResponseHandler handler)
    {
    	RequestParams params = new RequestParams();
    	// The user id comes from AppContext's current login uid rather than from an argument.
    	params.put("userId", AppContext.getInstance().getLoginUid());
    	ApiHttpClient.get("/api/user/getLevel", params, handler);
    }
}
