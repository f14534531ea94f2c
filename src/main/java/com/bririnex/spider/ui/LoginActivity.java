/*
 * Signs the user in to the app account with email and password. initView wires the login button to
 * onClick, initData pre-fills the email of a user already logged in, and onClick checks the
 * fields, shows a wait dialog and sends the login request. The JSON reply is parsed into a
 * ResultBean<User>; on success the user goes to AppContext and the screen closes, otherwise a
 * toast gives the reason.
 */
package com.bririnex.spider.ui;

import android.view.View;
import android.widget.EditText;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.R;
import com.bririnex.spider.api.remote.WangPanApi;
import com.bririnex.spider.base.BaseActivity;
import com.bririnex.spider.bean.User;
import com.bririnex.spider.improve.bean.base.ResultBean;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 应用登录：邮箱和密码
 */
public class LoginActivity extends BaseActivity {

    private EditText mEtEmail;
    private EditText mEtPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.login_title;
    }

    @Override
    public void initView() {
        mEtEmail = (EditText) findViewById(R.id.et_login_email);
        mEtPassword = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (AppContext.getInstance().isLogin()) {
            mEtEmail.setText(AppContext.getInstance().getLoginUser().getEmail());
        }
    }

    @Override
    public void onClick(View v) {
        // Email is trimmed but the password is kept exactly as typed, so spaces in it count.
        final String email = mEtEmail.getText().toString().trim();
        final String password = mEtPassword.getText().toString();
        // An empty field stops here with an inline error, before any request is sent.
        if (email.length() == 0) {
            mEtEmail.setError(getString(R.string.login_email));
            return;
        }
        if (password.length() == 0) {
            mEtPassword.setError(getString(R.string.login_password));
            return;
        }
        showWaitDialog(R.string.progress_login);
        WangPanApi.login(email, password, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The TypeToken keeps the generic User type at runtime so Gson fills the result
                // with a User; an empty body parses to null, which is handled below.
                ResultBean<User> result = AppContext.createGson().fromJson(responseString,
                        new TypeToken<ResultBean<User>>() {
                        }.getType());
                if (result != null && result.isSuccess()) {
                    User user = result.getResult();
                    // 服务端不返回密码，保存下来供下次启动时重新登录
                    user.setPassword(password);
                    AppContext.getInstance().handleLoginBean(user);
                    finish();
                } else {
                    // A null parse result is shown as a network error; otherwise the server's own
                    // message is shown.
                    AppContext.showToastShort(result == null ? getString(R.string.net_error) : result.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppContext.showToastShort(R.string.net_error);
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }
}
