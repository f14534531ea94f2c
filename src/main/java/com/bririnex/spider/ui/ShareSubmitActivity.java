/*
 * Lets a user paste a Baidu group invite link and submit it: initData builds an MboxHandler from
 * the current Baidu login, and onClick checks the link, shows a wait dialog and calls share with
 * the app user's id. The callback closes the dialog, toasts the result message and closes the
 * screen only on success.
 */
package com.bririnex.spider.ui;

import android.view.View;
import android.widget.EditText;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.R;
import com.bririnex.spider.api.handler.baidu.LoginHandler;
import com.bririnex.spider.api.handler.baidu.MboxHandler;
import com.bririnex.spider.base.BaseActivity;
import com.bririnex.spider.improve.bean.base.ResultBean;
import com.bririnex.spider.interf.ICallbackResult;

/**
 * 分享群组：粘贴百度群组邀请链接，读出群信息后提交到服务端
 */
public class ShareSubmitActivity extends BaseActivity {

    private EditText mEtUrl;
    private MboxHandler mboxHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_submit;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.share_submit_title;
    }

    @Override
    public void initView() {
        mEtUrl = (EditText) findViewById(R.id.et_share_url);
        findViewById(R.id.btn_share_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // UIHelper.showShareSubmit opens this screen only when a Baidu login bean exists.
        mboxHandler = new MboxHandler(LoginHandler.getCurrentBaiduLoginBean(), this);
    }

    @Override
    public void onClick(View v) {
        String url = mEtUrl.getText().toString().trim();
        if (url.length() == 0) {
            mEtUrl.setError(getString(R.string.share_submit_hint));
            return;
        }
        showWaitDialog(R.string.progress_share);
        mboxHandler.share(url, AppContext.getInstance().getLoginUid(), new ICallbackResult() {
            @Override
            public void OnBackResult(Object result) {
                hideWaitDialog();
                // The result is cast to ResultBean, so share must deliver one to this callback.
                ResultBean<?> resultBean = (ResultBean<?>) result;
                AppContext.showToastShort(resultBean.getMessage());
                if (resultBean.isSuccess()) {
                    finish();
                }
            }
        });
    }
}
