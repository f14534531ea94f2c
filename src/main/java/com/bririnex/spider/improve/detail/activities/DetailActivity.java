/*
 * Detail screen base. onCreate sets the layout, reads the long extra "id" into mDataId and calls
 * requestData, which subclasses implement. The handler from getRequestHandler parses the reply
 * with getDataType, stores the result in mData and swaps in the fragment class from
 * getDataViewFragment. getData and setDataView are the DetailContract.Operator side, holding the
 * data and the registered view.
 */
package com.bririnex.spider.improve.detail.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.R;
import com.bririnex.spider.improve.bean.base.ResultBean;
import com.bririnex.spider.improve.detail.contract.DetailContract;
import com.bririnex.spider.improve.detail.fragments.DetailFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

/**
 * 详情界面基类：按 "id" 请求详情，成功后放入 getDataViewFragment 给出的界面
 */
public abstract class DetailActivity<Data, DataView extends DetailContract.View> extends AppCompatActivity
        implements DetailContract.Operator<Data, DataView> {

    protected long mDataId;
    protected Data mData;
    protected DataView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // 0 when the intent carries no "id" extra.
        mDataId = getIntent().getLongExtra("id", 0);
        initData();
    }

    protected void initData() {
        requestData();
    }

    /**
     * These three abstract methods have package access, so only subclasses in this package can
     * implement them.
     */
    abstract void requestData();

    abstract Class<? extends DetailFragment> getDataViewFragment();

    /**
     * 返回 ResultBean&lt;Data&gt; 的类型
     */
    abstract Type getDataType();

    protected AsyncHttpResponseHandler getRequestHandler() {
        // A new handler is built on each call. It has no onFinish override, so nothing is reset
        // after the request.
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ResultBean<Data> result = AppContext.createGson().fromJson(responseString, getDataType());
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    mData = result.getResult();
                    showDataView();
                } else {
                    // Gson gives null for an empty body, so the generic network error is shown;
                    // otherwise the server's message is shown.
                    AppContext.showToastShort(result == null ? getString(R.string.net_error) : result.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppContext.showToastShort(R.string.net_error);
            }
        };
    }

    private void showDataView() {
        // The fragment is created by class name with no arguments, so it receives nothing from
        // this call.
        Fragment fragment = Fragment.instantiate(this, getDataViewFragment().getName());
        // commitAllowingStateLoss lets the swap go through even when the reply arrives after the
        // state was saved, where commit would throw. Such a change can be lost if the activity is
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.lay_detail_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public Data getData() {
        return mData;
    }

    @Override
    public void setDataView(DataView view) {
        mView = view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
