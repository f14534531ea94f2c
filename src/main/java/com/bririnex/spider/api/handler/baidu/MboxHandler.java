/*
 * Talks to the Baidu pan group endpoints through one shared async HTTP client whose desktop user
 * agent, host and login cookie are set once in the constructor. Each public method sends its
 * request and reports the outcome only through the ICallbackResult passed in, from inside the
 * response callbacks. The group list arrives as a List of Mbox, an invite link as a String, and a
 * join outcome as a ResultBean carrying errno and a message. share scrapes a shared group page,
 * builds an Mbox and forwards it to WangPanApi, swapping the shared client's user agent while its
 * fetch runs. singleGet uses its own client and leaves the shared one untouched.
 */
package com.bririnex.spider.api.handler.baidu;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bririnex.spider.AppContext;
import com.bririnex.spider.R;
import com.bririnex.spider.api.remote.WangPanApi;
import com.bririnex.spider.bean.BaiduLoginBean;
import com.bririnex.spider.bean.Mbox;
import com.bririnex.spider.improve.bean.base.ResultBean;
import com.bririnex.spider.interf.ICallbackResult;
import com.bririnex.spider.util.DateUtil;
import com.bririnex.spider.util.StringUtils;
import com.bririnex.spider.util.TLog;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MboxHandler {

    /**
     * Used by every request method except singleGet; headers added to it persist across calls,
     * which is why share has to put the desktop agent back when it finishes.
     */
    private AsyncHttpClient client;
    private Context context;
    /**
     * Login state: its temporary cookies go into the Cookie header here, and its bdstoken is
     * appended to the invite and join URLs on each call.
     */
    private BaiduLoginBean data;
    private static final String PC_AGENT =
            "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 10.0; WOW64; Trident/7.0; .NET4.0C; .NET4.0E; .NET CLR 2.0.50727; .NET CLR 3.0.30729; .NET CLR 3.5.30729; InfoPath.2)";

    public MboxHandler(BaiduLoginBean data, Context context) {
        this.data = data;
        this.context = context;
        client = new AsyncHttpClient();
        client.addHeader("User-Agent", PC_AGENT);
        client.addHeader("Host", "pan.baidu.com");
        client.addHeader("Connection", "Keep-Alive");
        // The cookie string is read only once, at construction, so later changes to the bean's
        // cookies do not reach this client.
        client.addHeader("Cookie", data.getTmpcookies());
    }

    /**
     * 获取我的群组
     */
    public void mbox_historysession(final ICallbackResult chkCllback) {
        // Reads only the first page of groups (start=0, limit=100), then sends one listuser
        // request per group to get its member count; the list is filled as responses arrive, so
        // its order follows response order rather than record order.
        String url = "https://pan.baidu.com/mbox/group/list?start=0&limit=100&type=1";
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String res = StringUtils.toString(bytes);
                TLog.error("mbox_historysession res:" + res);
                JSONObject obj = JSON.parseObject(res);
                final JSONArray records = obj.getJSONArray("records");
                // A response without records reports null, the same value the outer onFailure
                // reports, so the callback value alone does not tell the two apart.
                if (records == null) {
                    TLog.error("null");
                    chkCllback.OnBackResult(null);
                    return;
                }
                int size = records.size();
                // Both collections belong to this call, so the completion count below compares
                // against this call's record total even while another call runs. Synchronized
                // wrappers because the per-group handlers add to them from concurrent responses.
                final List<Mbox> mboxs = Collections.synchronizedList(new ArrayList<Mbox>(size));
                final Set<String> failuer = Collections.synchronizedSet(new HashSet<String>(size));
                // With an empty records array no group request is sent, so the empty list is
                // reported here.
                if (size == 0) {
                    chkCllback.OnBackResult(mboxs);
                }
                for (int i = 0; i < records.size(); i++) {
                    JSONObject object = records.getJSONObject(i);
                    // Copied into final locals so the per-group handler created below can capture
                    // them.
                    final long gid = object.getLongValue("gid");
                    final String uname = object.getString("uname");
                    final String name = object.getString("name");
                    final Date ctime = DateUtil.getByLong(object.getLongValue("ctime"));
                    client.get("https://pan.baidu.com/mbox/group/listuser?gid=" + gid, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                            String res = StringUtils.toString(bytes);
                            TLog.error("listuser res:" + res);
                            // getIntValue yields 0 when count is absent, so such a group is still
                            // added with a member count of 0.
                            int usercount = JSON.parseObject(res).getIntValue("count");
                            Mbox mbox = new Mbox();
                            // The listuser response carries no invite link, so url is left empty
                            // for every group built here.
                            mbox.setUrl("");
                            mbox.setName(name);
                            mbox.setUname(uname);
                            mbox.setCtime(ctime);
                            mbox.setUsercount(usercount);
                            mboxs.add(mbox);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                            TLog.error("mbox_historysession onFailure:" + statusCode);
                            // One entry per group, so groups failing with the same code still
                            // count separately towards size.
                            failuer.add("gid:" + gid + " error" + statusCode);
                        }

                        @Override
                        public void onFinish() {
                            // onFinish runs after this response's onSuccess or onFailure, so the
                            // count already includes it; with 3 records where 2 succeed and 1
                            // fails, the last handler to finish sees 2 + 1 == 3 and reports the
                            // list of 2.
                            super.onFinish();
                            // report once every group request has either succeeded or failed
                            if (mboxs.size() + failuer.size() == size) {
                                chkCllback.OnBackResult(mboxs);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // The outer list request failing reports null and sends no per-group requests.
                chkCllback.OnBackResult(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 获取群组分享短连接
     */
    public void mbox_group_invite(long gid, final ICallbackResult chkCllback) {
        // A response without a link field passes null to the callback, while a network failure
        // passes an empty string.
        String url = "https://pan.baidu.com/mbox/group/invite?gid=" + gid + "&bdstoken=" + this.data.getBdstoken();

        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String res = StringUtils.toString(bytes);
                JSONObject obj = JSON.parseObject(res);
                String link = obj.getString("link");
                chkCllback.OnBackResult(link);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                chkCllback.OnBackResult("");
            }
        });
    }

    /**
     * 加入一个群
     */
    public void mbox_group_join(String mbox_short, final ICallbackResult chkCllback) {
        // mbox_short goes into the short parameter as given, next to the already percent-encoded
        // from_referrer value.
        String url = "https://pan.baidu.com/mbox/group/join?from_referrer=%2F&short=" + mbox_short + "&bdstoken=" + data.getBdstoken();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String res = StringUtils.toString(bytes);
                JSONObject obj = JSON.parseObject(res);
                // getIntValue gives 0 when errno is missing, so such a response takes the success
                // case below.
                Integer errno = obj.getIntValue("errno");
                ResultBean<String> result = new ResultBean<>();
                result.setCode(errno);
                // Every outcome keeps errno as the code, so callers can test the code instead of
                // the text; only 0 uses the success string, the listed codes append a fixed note
                // to the failure string, and the default appends the raw errno.
                switch (errno) {
                    case 0:
                        result.setMessage(context.getString(R.string.mbox_join_success));
                        break;
                    case 2100:
                        result.setMessage(context.getString(R.string.mbox_join_faile) + " 已加入该群");
                        break;
                    case 112:
                        result.setMessage(context.getString(R.string.mbox_join_faile) + " 该邀请链接失效");
                        break;
                    case 2158:
                        result.setMessage(context.getString(R.string.mbox_join_faile) + " 进群上线");
                        break;
                    default:
                        result.setMessage(context.getString(R.string.mbox_join_faile) + " 未知错误" + errno);
                        break;
                }
                chkCllback.OnBackResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ResultBean<String> result = new ResultBean<>();
                // -1 separates a transport failure from any errno value; status 400 gets its own
                // message, and any other status is appended as a number.
                result.setCode(-1);
                result.setMessage("网络错误 " + (statusCode == 400 ? "今天进群达到上限了" : statusCode));
                chkCllback.OnBackResult(result);
            }
        });
    }

    /**
     * Scrapes the group page at url and, when it yields a name, an inviter, an invite time and a
     * non-zero member count, submits an Mbox tagged with userId through WangPanApi. Each local
     * failure is reported as a ResultBean with code 0 and a message.
     */
    public void share(final String url, final Integer userId,final ICallbackResult chkCllback) {
        TLog.error(url);
        // This header replaces the desktop agent on the shared client, so it also applies to any
        // other request issued through it until onFinish restores the desktop agent.
        client.addHeader("User-Agent", "Opera/9.80 (Android 2.3.7; Linux; Opera Mobi/46154) Presto/2.11.355 Version/12.10");
        client.get(url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ResultBean<Mbox> resultBean = new ResultBean<>();
                // Code 0 is used for every failure result this method builds, so callers have to
                // read the message to tell the cases apart.
                resultBean.setCode(0);
                resultBean.setMessage("网络错误 " + statusCode);
                if (statusCode == 404) {
                    resultBean.setMessage("网页不存在 404");
                }
                TLog.error("statusCode=" + statusCode);
                chkCllback.OnBackResult(resultBean);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ResultBean<Mbox> resultBean = new ResultBean<>();
                resultBean.setCode(0);
                //<title>页面不存在</title>
                String title = StringUtils.subString(responseString, "<title>", "</title>");
                // The title check runs first, so a missing page is reported before link_exist is
                // looked for.
                if (title.equals("页面不存在")) {
                    resultBean.setMessage("链接失效 " + title);
                    chkCllback.OnBackResult(resultBean);
                    return;
                }
                String link_exist = StringUtils.subString(responseString, "FileUtils.link_exist=\"", "\"");
                if (StringUtils.isEmpty(link_exist)) {
                    resultBean.setMessage("分享出错 处理link信息出错");
                    chkCllback.OnBackResult(resultBean);
                    return;
                }
                // A link_exist of "0" is reported as an expired link; any other non-empty value
                // lets the scrape continue.
                if (link_exist.equals("0")) {
                    resultBean.setMessage("链接失效 " + link_exist);
                    chkCllback.OnBackResult(resultBean);
                    return;
                }
                String name = StringUtils.subString(responseString, "id=\"group-name\"><span>", "</span>");
                String uname = StringUtils.subString(responseString, "id=\"group-invite\"><span>", "</span>");

                // The current time is only a default: it is either replaced by the parsed
                // invite_time or the method returns before it is used.
                Date ctime = new Date();
                Integer usercount = 0;
                // Both parses share one try, so an unparsable member count also reports the
                // invite_time message.
                try {
                    ctime = DateUtil.getByLong(Long.parseLong(StringUtils.subString(responseString, "FileUtils.invite_time=parseInt(\"", "\"")));
                    usercount = Integer.parseInt(StringUtils.subString(responseString, "<span id=\"group-user-num\">", "</span>"));
                } catch (Exception exception) {
                    resultBean.setMessage("分享出错 处理invite_time信息出错");
                    chkCllback.OnBackResult(resultBean);
                    return;
                }

                // A member count of 0 counts as a scrape failure, the same as a missing name or
                // inviter.
                if (StringUtils.isEmpty(name) || StringUtils.isEmpty(uname) || usercount == 0) {
                    resultBean.setMessage("分享出错 处理name信息出错");
                    chkCllback.OnBackResult(resultBean);
                    return;
                }
                final Mbox mbox = new Mbox();
                mbox.setUrl(url);
                mbox.setName(name);
                mbox.setUname(uname);
                mbox.setCtime(ctime);
                mbox.setUsercount(usercount);
                mbox.setUserId(userId);
                // The submission is not sent through this handler's client, so it does not pass
                // through the cookie or user agent headers set on that client.
                WangPanApi.share_mbox_submit(mbox, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ResultBean<Mbox> resultBean = new ResultBean<>();
                        resultBean.setCode(0);
                        resultBean.setMessage("网络错误");
                        chkCllback.OnBackResult(resultBean);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // On this path the callback receives a ResultBean<String> parsed by Gson,
                        // whereas every other path of share passes a ResultBean<Mbox>.
                        ResultBean<String> resultBean = AppContext.createGson().fromJson(responseString, new TypeToken<ResultBean<String>>() {
                        }.getType());
                        chkCllback.OnBackResult(resultBean);
                    }
                });
            }

            @Override
            public void onFinish() {
                // Restoring the desktop agent in onFinish undoes the mobile user agent whether the
                // fetch succeeded or failed.
                client.addHeader("User-Agent", PC_AGENT);
                super.onFinish();
            }
        });
    }

    /**
     * Sends a one-off GET through a fresh client with its own Firefox agent, Accept header and
     * fixed cookie, so none of the shared client's headers, including the login cookie, go with
     * it; the caller's handler gets the response directly.
     */
    public void singleGet(String url, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client2 = new AsyncHttpClient();
        client2.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:42.0) Gecko/20100101 Firefox/42.0");
        client2.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        client2.addHeader("Cookie", "BAIDUID=YOUR_BAIDUID:FG=1;");
        client2.get(url, handler);
    }
}
