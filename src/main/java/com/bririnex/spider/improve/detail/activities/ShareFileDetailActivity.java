/*
 * Shows the detail screen for one shared file. show() starts the screen with the file id under the
 * "id" extra. requestData fetches the record for mDataId through WangPanApi, the response is
 * parsed as a ResultBean of ShareFile, and ShareFileDetailFragment displays it. The activity is
 * also the fragment's Operator and passes the login-done event on to the view.
 */
package com.bririnex.spider.improve.detail.activities;

import android.content.Context;
import android.content.Intent;

import com.bririnex.spider.api.remote.WangPanApi;
import com.bririnex.spider.bean.BaiduLoginBean;
import com.bririnex.spider.bean.ShareFile;
import com.bririnex.spider.improve.bean.base.ResultBean;
import com.bririnex.spider.improve.detail.contract.ShareFileDetailContract;
import com.bririnex.spider.improve.detail.fragments.DetailFragment;
import com.bririnex.spider.improve.detail.fragments.ShareFileDetailFragment;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShareFileDetailActivity extends DetailActivity<ShareFile, ShareFileDetailContract.View> implements ShareFileDetailContract.Operator {

    public  static  void show(Context context,long id) {
        Intent intent = new Intent(context, ShareFileDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("文件详情");
    }



    @Override
    void requestData() {
        WangPanApi.getShareFileDetail(mDataId, getRequestHandler());
    }

    @Override
    Class<? extends DetailFragment> getDataViewFragment() {
        return ShareFileDetailFragment.class;
    }

    @Override
    Type getDataType() {
        // The anonymous TypeToken subclass keeps the full generic type ResultBean<ShareFile>,
        // which a plain class literal would erase.
        return new TypeToken<ResultBean<ShareFile>>() {
        }.getType();
    }

    @Override
    public void toBaiduLogin(BaiduLoginBean data) {
        mView.toBaiduLoginOk(getData());
    }


}
