/*
 * Splash activity that, 600 ms after creation, opens HomeActivity and finishes itself when the
 * device is online, and only shows a toast when it is offline. onResume separately keeps the
 * highest seen version code in preferences. initLogin and initBaiduLogin check saved login state
 * through AppContext, WangPanApi and LoginHandler before picking the next screen or dropping a
 * Baidu session.
 */
package com.bririnex.spider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bririnex.spider.api.handler.baidu.LoginHandler;
import com.bririnex.spider.api.remote.WangPanApi;
import com.bririnex.spider.bean.BaiduLoginBean;
import com.bririnex.spider.bean.Update;
import com.bririnex.spider.bean.User;
import com.bririnex.spider.improve.bean.base.ResultBean;
import com.bririnex.spider.interf.ICallbackResult;
import com.bririnex.spider.ui.HomeActivity;
import com.bririnex.spider.ui.LoginActivity;
import com.bririnex.spider.util.StringUtils;
import com.bririnex.spider.util.TDevice;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 应用程序启动类：显示欢迎界面并跳转到应用主界面
 *
 */
public class AppStart extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        // If a HomeActivity is already open, finish() is requested, but finish() does not return
        // early, so the layout is still set and the delayed redirect below is still posted.
        Activity aty = AppManager.getActivity(HomeActivity.class);
        if (aty != null && !aty.isFinishing()) {
            finish();
        }
        setContentView(R.layout.app_start);
        View view = findViewById(R.id.app_start_view);
        // 延迟跳转
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                redirectTo();
            }
        }, 600);
    }

    private Context mContext;
    private Update mUpdate;
    @Override
    protected void onResume() {
        super.onResume();

        // 记录已安装的版本号
        int cacheVersion =PreferenceHelper.readInt(this, "first_install",
                "first_install", -1);
        // The -1 default stands for no stored value, so a first launch writes any version code
        // above -1; e.g. stored 5 and current 6 writes 6, while stored 6 and current 6 writes
        // nothing.
        int currentVersion = TDevice.getVersionCode();
        if (cacheVersion < currentVersion) {
            PreferenceHelper.write(this, "first_install",
                    "first_install", currentVersion);

        }
    }

    /**
     * 跳转到主页面
     */
    private void redirectTo() {

        // 界面跳转
        if (!TDevice.hasInternet()) {
            // No navigation happens on this path, so the user stays on the splash screen after the
            // toast.
            AppContext.showToastShort(R.string.tip_no_internet);
        } else {
                handleLoginBean();
        }

    }


    /**
     * A logged-in user's saved email, password and Baidu result are sent to WangPanApi.login, and
     * a logged-out user goes straight to LoginActivity.
     */
    private void initLogin() {

        boolean isLogin = AppContext.getInstance().isLogin();

        if (isLogin) {
            User user = AppContext.getInstance().getLoginUser();
            // Final so the anonymous handler can restore it onto the fresh User returned by the
            // server.
            final String baidu_login_result=user.getBaidu_login_result();
            WangPanApi.login(baidu_login_result,user.getEmail(), user.getPassword(), new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    Intent intent = new Intent(AppStart.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // The TypeToken subclass keeps the generic ResultBean<User> type that erasure
                    // would drop; Gson returns null for an empty body, which the check below sends
                    // to the login screen.
                    ResultBean<User> resultBean = AppContext.createGson().fromJson(responseString, new TypeToken<ResultBean<User>>() {
                    }.getType());
                    if (resultBean != null && resultBean.isSuccess()) {
                        User user=resultBean.getResult();
                        // 保留原有的百度登录结果
                        if (!StringUtils.isEmpty(baidu_login_result))
                            user.setBaidu_login_result(baidu_login_result);
                        handleLoginBean(user);
                    } else {
                        // Stored login info is cleared only when the server answers but rejects
                        // it; a transport failure in onFailure leaves it in place.
                        AppContext.getInstance().cleanLoginInfo();
                        Intent intent = new Intent(AppStart.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);

            finish();
        }
    }

    /**
     * 保存登录用户并进入主页
     */
    private void handleLoginBean(User user) {

        AppContext.getInstance().handleLoginBean(user);
        // Calling finish() after startActivity removes the splash from the back stack, so Back on
        // HomeActivity does not return here.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Opens HomeActivity without re-validating or changing the saved login.
     */
    private void handleLoginBean() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();

    }


    private void initBaiduLogin() {

        final BaiduLoginBean data = LoginHandler.getCurrentBaiduLoginBean();
        if (data != null)
            LoginHandler.checkLogin(data, new ICallbackResult() {
                @Override
                public void OnBackResult(Object s) {
                    ResultBean<String > result=(ResultBean)s;
                    // A failed check logs the Baidu session out unless its message contains the
                    // network-error text, so a connectivity problem keeps the saved session.
                    if (!result.isSuccess()&&!result.getMessage().contains("网络出错"))
                        LoginHandler.logout(data);
                }
            });

    }


}
