/*
 * Runs a three-request login against the passport host and keeps the resulting account record in
 * app properties. A LoginHandler instance points the client from AsyncHttpCilentUtil at a freshly
 * cleared persistent cookie store. login() fetches the login page, login_two_handler pulls a token
 * and posts the credentials, and login_three_handler reads an error code from the reply to finish
 * the session, report an error or fetch a captcha image. On success setUserCookie replays the
 * collected cookies against the pan home page, merges any new ones, and saves the bean as the
 * current account. Static helpers read, save and remove records by user name, and checkLogin tests
 * whether saved cookies still open the file list.
 */
package com.bririnex.spider.api.handler.baidu;

import android.content.Context;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.api.AsyncHttpCilentUtil;
import com.bririnex.spider.api.handler.BackResult;
import com.bririnex.spider.api.remote.WangPanApi;
import com.bririnex.spider.bean.BaiduLoginBean;
import com.bririnex.spider.improve.bean.base.ResultBean;
import com.bririnex.spider.interf.ICallbackResult;
import com.bririnex.spider.util.StringUtils;
import com.bririnex.spider.util.TLog;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.protocol.ClientContext;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

/**
 * 百度登录处理器
 */
public class LoginHandler {

    /**
     * Prefix of the per-account property key, which is this prefix plus the user name; user
     * "alice" is stored under "baidu_login_bean_alice".
     */
    private static final String BAIDU_LOGIN_BEAN = "baidu_login_bean_";
    /**
     * Property holding the user name of the account most recently saved by setBaiduLoginBean;
     * getCurrentBaiduLoginBean resolves it through the prefixed key.
     */
    private static final String CURRENT_BAIDU_LOGIN_BEAN = "current_sbaidu_login_bean";
    /**
     * Bean being logged in: the handlers write the token, codestring, BAIDUID, cookie string and
     * log id into it, and its callback receives every login result.
     */
    private BaiduLoginBean data;
    private AsyncHttpClient client;
    /**
     * Same store the client uses for its cookies, so the reply handlers can read cookies the
     * server set, such as BAIDUID.
     */
    private PersistentCookieStore myCookieStore;
    private Context context;

    /**
     * 获取当前登录百度网盘的帐号信息
     * 
     * @return
     */
    public static BaiduLoginBean getCurrentBaiduLoginBean() {
        // Reads the current user name and then loads that account's record, so the result is null
        // when getBaiduLoginBean finds nothing stored.
        String userName = AppContext.getInstance().getProperty(CURRENT_BAIDU_LOGIN_BEAN);
        return getBaiduLoginBean(userName);
    }
    
    /**
     * 获取某个百度网盘的帐号信息
     * 
     * @param userName
     * @return
     */
    public static BaiduLoginBean getBaiduLoginBean(String userName) {
        final String _key = BAIDU_LOGIN_BEAN + userName;
        String baiduLogin = AppContext.getInstance().getProperty(_key);
        // The record is the bean as JSON; a value StringUtils.isEmpty judges empty yields null
        // instead of parsing.
        return StringUtils.isEmpty(baiduLogin) ? null : AppContext.createGson().fromJson(
                baiduLogin, BaiduLoginBean.class);
    }
    
    /**
     * 持久化百度登录信息
     * 
     * @param bean
     */
    public static void setBaiduLoginBean(BaiduLoginBean bean) {
        // Serializes the whole bean, including tmpcookies and logId, and then marks this user as
        // current, so saving any account also switches the current one.
        String _val = AppContext.createGson().toJson(bean);
        final String _key = BAIDU_LOGIN_BEAN + bean.getUserName();
        AppContext.getInstance().setProperty(_key, _val);
        AppContext.getInstance().setProperty(CURRENT_BAIDU_LOGIN_BEAN, bean.getUserName());
    }
    
    /**
     * 退出指定登录帐号
     */
    public static void logout(BaiduLoginBean bean) {
        final String _key = BAIDU_LOGIN_BEAN + bean.getUserName();
        AppContext.getInstance().removeProperty(_key);
        // The current marker is removed only when it names the account being logged out; logging
        // out another account leaves the current one in place.
        if (bean.getUserName().equals(AppContext.getInstance().getProperty(CURRENT_BAIDU_LOGIN_BEAN))) {
            AppContext.getInstance().removeProperty(CURRENT_BAIDU_LOGIN_BEAN);
        }
    }
    
    /**
     * 退出登录
     */
    public static void logout() {
        // With no current account there is nothing to remove, and the call does nothing.
        BaiduLoginBean bean = getCurrentBaiduLoginBean();
        if (bean != null) {
            logout(bean);
        }
    }

    // 构造方法
    public LoginHandler(BaiduLoginBean data, Context context) {
        this.data = data;
        // The cookie store and User-Agent header below are set on the client that
        // AsyncHttpCilentUtil.getInstance() returns.
        client = AsyncHttpCilentUtil.getInstance();

        // Any cookies kept from an earlier session are dropped, so the login starts without them
        // and BAIDUID is later read from cookies set during this login.
        myCookieStore = new PersistentCookieStore(context);
        if (myCookieStore.getCookies().size() > 0) {
            TLog.log("myCookieStore clear", "" + myCookieStore.getCookies().size());
            myCookieStore.clear();
        }
        // Sets the client's cookie store to myCookieStore, which is why getCookies() later returns
        // this same store.
        client.setCookieStore(myCookieStore);
        client.addHeader("User-Agent",
                "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 10.0; WOW64; Trident/7.0; .NET4.0C; .NET4.0E; .NET CLR 2.0.50727; .NET CLR 3.0.30729; .NET CLR 3.5.30729; InfoPath.2)");
    }

    public AsyncHttpClient getClient() {
        return client;
    }

    /**
     * 开始登录：先打开登录页取得 BAIDUID，再取 token，然后提交帐号密码
     */
    public void login() {
        // Step one; nothing is returned, and the outcome arrives later through data's callback
        // after the handler chain runs.
        client.get("https://passport.baidu.com/v2/?login", login_one_handler);
    }

    private final AsyncHttpResponseHandler login_one_handler = new AsyncHttpResponseHandler() {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The login page body is not used; the request only gathers its cookies before the
            // token request.
            client.get("https://passport.baidu.com/v2/api/?getapi&class=login&tpl=mn&tangram=false",
                    login_two_handler);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable throwable) {
            networkError(statusCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    };

    private final AsyncHttpResponseHandler login_two_handler_bak = new AsyncHttpResponseHandler() {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String bdstoken = StringUtils.subString(StringUtils.toString(responseBody),
                    "login_token='", "'");
            data.setBdstoken(bdstoken);
            RequestParams paramsMap = new RequestParams();
            paramsMap.put("token", data.getBdstoken());
            paramsMap.put("username", data.getUserName());
            paramsMap.put("password", data.getPassword());
            paramsMap.put("loginType", "1");
            paramsMap.put("safeflg", "0");
            paramsMap.put("isphone", "false");
            paramsMap.put("tpl", "mn");
            paramsMap.put("callback", "parent.bdPass.api.login._postCallback");
            paramsMap.put("staticpage", "https://passport.baidu.com/v3Jump.html");
            paramsMap.put("codestring", data.getCodestring());
            paramsMap.put("ppui_logintime", "10484");
            paramsMap.put("u", "https://passport.baidu.com/");
            paramsMap.put("charset", "utf-8");
            paramsMap.put("index", "0");
            paramsMap.put("verifycode", data.getVerifycode());
            paramsMap.put("mem_pass", "on");
            paramsMap.put("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0)");
            paramsMap.put("Host", "passport.baidu.com");
            paramsMap.put("class", "login");
            paramsMap.put("tangram", "true");
            client.post("https://passport.baidu.com/v2/api/?login", paramsMap,
                    login_three_handler);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable throwable) {
            networkError(statusCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    };

    /**
     * Step two: takes the token text between "login_token='" and the next quote from the getapi
     * reply, stores it in the bean and posts it with the credentials.
     */
    private final AsyncHttpResponseHandler login_two_handler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String bdstoken = StringUtils.subString(StringUtils.toString(responseBody),
                    "login_token='", "'");
            data.setBdstoken(bdstoken);
            String url = "https://passport.baidu.com/v2/api/?login";
            RequestParams paramsMap = new RequestParams();
            paramsMap.put("staticpage",
                    "http://pan.baidu.com/res/static/thirdparty/pass_v3_jump.html");
            paramsMap.put("charset", "utf-8");
            paramsMap.put("token", bdstoken);
            paramsMap.put("tpl", "netdisk");
            paramsMap.put("subpro", "netdisk_web");
            paramsMap.put("apiver", "v3");
            paramsMap.put("tt", "1466661918929");
            // After a 257 reply the result handler stores the captcha codestring in the bean, so a
            // later post carries it together with the bean's verifycode.
            paramsMap.put("codestring", data.getCodestring());
            paramsMap.put("safeflg", "0");
            paramsMap.put("u", "http://pan.baidu.com/disk/home");
            paramsMap.put("isPhone", "false");
            paramsMap.put("detect", "1");
            paramsMap.put("gid", "F3F82DD-4592-4B8B-8A44-12CDEEC09987");
            paramsMap.put("quick_user", "0");
            paramsMap.put("logintype", "basicLogin");
            paramsMap.put("logLoginType", "pc_loginBasic");
            paramsMap.put("idc", "");
            paramsMap.put("loginmerge", "true");
            paramsMap.put("foreignusername", "");
            paramsMap.put("username", data.getUserName());
            paramsMap.put("password", data.getPassword());
            paramsMap.put("mem_pass", "on");
            paramsMap.put("ppui_logintime", "7285");
            paramsMap.put("countrycode", "");
            paramsMap.put("callback", "parent.bd__pcbs__g302p3");
            paramsMap.put("verifycode", data.getVerifycode());
            // Every reply to this post, success or not, goes to login_three_handler for error-code
            // handling.
            client.post(url, paramsMap, login_three_handler);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable throwable) {
            networkError(statusCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    };

    private final AsyncHttpResponseHandler login_three_handler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String res = StringUtils.toString(responseBody);
            String url = "http://pan.baidu.com/res/static/thirdparty/pass_v3_jump.html?";
            // The code comes from one of two reply shapes: a redirect URL inside encodeURI('...'),
            // or a bare fragment ending at "&phoneNumber". The fragment is rebuilt into a URL so
            // getURIparamValue can read it; a reply containing "err_no=4&phoneNumber" becomes
            // "...pass_v3_jump.html?err_no=4".
            String res_url = StringUtils.subString(res, "var url = encodeURI('", "');");
            if (StringUtils.isEmpty(res_url)) {
                res_url = StringUtils.subString(res, "err_no=", "&phoneNumber");
                if (!StringUtils.isEmpty(res_url)) {
                    res_url = url + "err_no=" + res_url;
                }
            }
            Integer error = null;
            // The "error" parameter is tried first; when reading or parsing it throws, "err_no" is
            // tried if present. If neither yields a number, error stays null and the switch takes
            // -1, the default branch.
            try {
                error = Integer.parseInt(StringUtils.getURIparamValue(res_url, "error"));
            }
            catch (Exception ex) {
                if (res_url.contains("err_no=")) {
                    error = Integer.parseInt(StringUtils.getURIparamValue(res_url, "err_no"));
                }
            }

            // 无法解析错误码时按未知错误处理
            switch (error != null ? error : -1) {
                case 0:
                    // Success: the BAIDUID cookie, matched case-insensitively, is copied into the
                    // bean for setLogId to use later.
                    for (Cookie c : myCookieStore.getCookies()) {
                        String name = c.getName();
                        String value = c.getValue();
                        if (name.toLowerCase().equals("baiduid")) {
                            data.setBaiduId(value);
                        }
                    }
                    // 获取会话有效cookie
                    setUserCookie();
                    break;
                case 4:// 您输入的帐号或密码有误.
                    // Code 1 marks a failure for the caller, with a message it can show.
                    data.getCallback().OnBackResult(
                            new BackResult(1, "您输入的帐号或密码有误.", null));
                    break;
                case 6:// 验证码错误, 可点击验证码图标刷新验证码.
                    data.getCallback().OnBackResult(
                            new BackResult(1, "验证码错误, 可点击验证码图标刷新验证码.",
                                    null));
                    break;
                case 257: {// 获取验证码
                    // The captcha id may arrive as "codestring" or "codeString". The image is
                    // requested with the id appended to genimage, and verifycode_Handler hands its
                    // bytes to the caller.
                    String codestring = StringUtils.getURIparamValue(res_url, "codestring");
                    if (StringUtils.isEmpty(codestring)) {
                        codestring = StringUtils.getURIparamValue(res_url, "codeString");
                    }
                    data.setCodestring(codestring);
                    url = "https://passport.baidu.com/cgi-bin/genimage?" + codestring;
                    client.get(url, verifycode_Handler);
                    break;
                }
                // Both security-check codes are reported as failures with the code included in the
                // message.
                case 110000:
                    data.getCallback().OnBackResult(
                            new BackResult(1,
                                    "绑定失败(110000),账号需安全验证,请尝试用浏览器登录百度", null));
                    break;
                case 120021:
                    data.getCallback().OnBackResult(
                            new BackResult(1,
                                    "绑定失败(120021),账号需安全验证,请尝试用浏览器登录百度", null));
                    break;
                default:
                    // The full raw reply is logged so that unhandled codes can be inspected.
                    TLog.error("登录未知错误：" + res);
                    data.getCallback().OnBackResult(
                            new BackResult(1, "登录错误,请检测用户名或密码,错误码" + error,
                                    null));
                    break;
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable throwable) {
            networkError(statusCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    };
    
    /**
     * 获取到用户验证码的处理器
     */
    public final AsyncHttpResponseHandler verifycode_Handler = new AsyncHttpResponseHandler() {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Code 257 with the raw image bytes as payload lets the caller show the captcha before
            // another attempt.
            data.getCallback().OnBackResult(
                    new BackResult(257, "刷新验证码", responseBody));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable throwable) {
            networkError(statusCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    };

    private void setUserCookie() {
        final String url = "https://pan.baidu.com";
        // The login cookies are captured as a "name=value;" string and sent as an explicit Cookie
        // header. The store is then cleared, so after the pan request it holds only cookies set by
        // that reply.
        final String cookiesStr = getCookiesStr();
        // addHeader stays on the client for every later request it sends, not only this one.
        client.addHeader("Cookie", cookiesStr);
        myCookieStore.clear();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = StringUtils.toString(responseBody);
                String title = StringUtils.subString(res, "<title>", "</title>");
                // Login counts as complete only when the page title contains the file-list title;
                // any other page reports "未知错误".
                if (title.contains("百度网盘-全部文件")){
                    // New cookies from the pan reply replace or extend the captured string, and
                    // the merged string is what checkLogin later sends.
                    final String upCookies = addCookies(cookiesStr, getCookies().getCookies());
                    data.setTmpcookies(upCookies);
                    setBaiduLoginBean(data);
                    // The log id is fetched only when a BAIDUID was found. That request runs after
                    // the success callback below and saves the bean a second time.
                    if (!StringUtils.isEmpty(data.getBaiduId()))
                        setLogId();
                    data.getCallback().OnBackResult(
                            new BackResult(0, "登录成功", null));
                }
                else {
                    data.getCallback().OnBackResult(
                            new BackResult(1, "未知错误", null));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable throwable) {
                networkError(statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });

    }
    
    /**
     * 获取LogId
     */
    private void setLogId() {
        // On failure nothing happens, and the saved bean keeps whatever logId it had.
        WangPanApi.baidu_logId(data.getBaiduId(), new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // The reply is parsed as ResultBean<String>; its result becomes logId, and saving
                // again also marks this account as current again.
                ResultBean<String> result = AppContext.createGson().fromJson(
                        responseString, new TypeToken<ResultBean<String>>() {
                        }.getType());
                data.setLogId(result.getResult());
                setBaiduLoginBean(data);
            }
        });
    }

    /**
     * 网络出错信息
     */
    private void networkError(int statusCode) {
        // Any network failure is reported as code 1 with the HTTP status appended, so status 404
        // gives "网络出错404".
        data.getCallback().OnBackResult(
                new BackResult(1, "网络出错" + statusCode, null));
    }

    /**
     * 检测百度是否登录成功
     * 
     * @param data
     * @param callback
     */
    public static void checkLogin(BaiduLoginBean data, final ICallbackResult callback) {

        // Uses a new client carrying only the saved cookie string as a header, so it neither reads
        // nor changes the login handler's cookie store.
        String tmpcookies = data.getTmpcookies();
        if (StringUtils.isEmpty(tmpcookies)) {
            // Without saved cookies the callback runs at once with only a message, its code left
            // unset, and no request is sent.
            ResultBean<String> resultBean = new ResultBean<String>();
            resultBean.setMessage("没有cookie需要登录");
            callback.OnBackResult(resultBean);
            return;
        }

        String url = "https://pan.baidu.com";
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.addHeader("User-Agent",
                "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 10.0; WOW64; Trident/7.0; .NET4.0C; .NET4.0E; .NET CLR 2.0.50727; .NET CLR 3.0.30729; .NET CLR 3.5.30729; InfoPath.2)");
        asyncHttpClient.addHeader("Host", "pan.baidu.com");
        asyncHttpClient.addHeader("Cookie", tmpcookies);
        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = StringUtils.toString(responseBody);
                String title = StringUtils.subString(res, "<title>", "</title>");

                ResultBean<String> resultBean = new ResultBean<String>();
                // Here code 1 means the file list opened and 0 means it did not; the page title is
                // passed as the message in both cases.
                if (title.contains("百度网盘-全部文件")) {
                    resultBean.setCode(1);
                    resultBean.setMessage(title);
                } else {
                    resultBean.setCode(0);
                    resultBean.setMessage(title);
                }
                callback.OnBackResult(resultBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable throwable) {
                // A network failure leaves the code unset and puts the status in the message.
                ResultBean<String> resultBean = new ResultBean<String>();
                resultBean.setMessage("网络出错 " + statusCode);
                callback.OnBackResult(resultBean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * Joins the client's cookies as name=value pairs, each followed by ';': cookies A=1 and B=2
     * give "A=1;B=2;"; with no store the result is "".
     */
    private String getCookiesStr() {
        String tmpcookies = "";
        CookieStore cookies = getCookies();
        if (cookies != null) {
            for (Cookie c : cookies.getCookies()) {
                tmpcookies += c.getName() + "=" + c.getValue() + ";";
            }
        }
        return tmpcookies;
    }

    private CookieStore getCookies() {
        // Reads the cookie store from the client's HttpContext, which the constructor's
        // setCookieStore made myCookieStore.
        return (CookieStore) client.getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
    }

    /**
     * 合并cookies
     * 
     * @param oldCookies
     * @param cookies
     * @return
     */
    private String addCookies(String oldCookies, List<Cookie> cookies) {
        // First pass keeps the old cookies' order and swaps in the new value of any name also in
        // the list; the second pass appends names not yet present. Old "A=1;B=2;" with new B=3 and
        // C=4 gives "A=1;B=3;C=4;".
        String _tmpcookies = "";
        String[] tmpcookies = oldCookies.split(";");
        for (String tmpcookie : tmpcookies) {
            if (StringUtils.isEmpty(tmpcookie))
                continue;
            String name = tmpcookie.split("=")[0];
            // The split limit of 2 keeps any '=' inside the value, so "T=x=y" yields name T and
            // value "x=y".
            String value = tmpcookie.split("=", 2)[1];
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
            if (up)
                _tmpcookies += upCk;
            else
                _tmpcookies += name + "=" + value + ";";
        }

        // 添加新增项
        tmpcookies = _tmpcookies.split(";");
        // Names are compared against the string after the first pass, so a cookie already replaced
        // there is not appended a second time.
        for (Cookie cookie : cookies) {
            boolean add = true;
            for (String tmpcookie : tmpcookies) {
                if (StringUtils.isEmpty(tmpcookie))
                    continue;
                String name = tmpcookie.split("=")[0];
                if (name.equals(cookie.getName())) {
                    add = false;
                }
            }
            if (add) {
                TLog.error("add cookie " + cookie.getName());
                _tmpcookies += cookie.getName() + "=" + cookie.getValue() + ";";
            }
        }

        return _tmpcookies;
    }

}
