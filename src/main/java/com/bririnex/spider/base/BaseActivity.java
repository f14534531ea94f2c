/*
 * Base activity that inflates the subclass layout, binds views with ButterKnife and configures the
 * action bar, then calls initView and initData in that order. It also owns one reusable progress
 * dialog, shown through the DialogControl methods and dismissed on destroy. The home button
 * finishes the activity.
 */
package com.bririnex.spider.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.bririnex.spider.R;
import com.bririnex.spider.interf.BaseViewInterface;
import com.bririnex.spider.ui.dialog.DialogControl;
import com.bririnex.spider.util.DialogHelp;

/**
 * 界面基类：加载布局、绑定控件、设置标题栏，然后依次调用 initView 和 initData
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseViewInterface, DialogControl, View.OnClickListener {

    private ProgressDialog _waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is set.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(hasBackButton());
            setActionBarTitle(getActionBarTitle());
        }
        // Both hooks run after binding, so they can use the bound fields.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before unbinding and destruction, so no dialog outlives the
        // activity.
        hideWaitDialog();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected boolean hasBackButton() {
        return false;
    }

    protected int getActionBarTitle() {
        return R.string.app_name;
    }

    public void setActionBarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        // A resource id of 0 is ignored, which leaves the current title as it is.
        if (actionBar != null && resId != 0) {
            actionBar.setTitle(resId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ProgressDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    @Override
    public ProgressDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public ProgressDialog showWaitDialog(String message) {
        // One dialog is created lazily and then reused; later calls only change its message.
        if (_waitDialog == null) {
            _waitDialog = DialogHelp.getWaitDialog(this, message);
        }
        _waitDialog.setMessage(message);
        _waitDialog.show();
        return _waitDialog;
    }

    @Override
    public void hideWaitDialog() {
        if (_waitDialog != null) {
            _waitDialog.dismiss();
            // Cleared so that the next show builds a fresh dialog.
            _waitDialog = null;
        }
    }
}
