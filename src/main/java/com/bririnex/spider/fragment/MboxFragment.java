/*
 * Paged group list built on BaseGeneralListFragment. It names its cache key and supplies
 * MboxAdapter. It requests pages through WangPanApi with the base handler and gives Gson the full
 * generic result type.
 */
package com.bririnex.spider.fragment;

import com.bririnex.spider.adapter.MboxAdapter;
import com.bririnex.spider.api.remote.WangPanApi;
import com.bririnex.spider.bean.Mbox;
import com.bririnex.spider.improve.base.adapter.BaseListAdapter;
import com.bririnex.spider.improve.base.fragments.BaseGeneralListFragment;
import com.bririnex.spider.improve.bean.base.PageBean;
import com.bririnex.spider.improve.bean.base.ResultBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 群组列表
 */
public class MboxFragment extends BaseGeneralListFragment<Mbox> {

    private static final String CACHE_KEY = "mbox_list";

    @Override
    protected void initData() {
        // Must be set before super.initData, which reads CACHE_NAME to load the cached first page.
        CACHE_NAME = CACHE_KEY;
        super.initData();
    }

    @Override
    protected BaseListAdapter<Mbox> getListAdapter() {
        return new MboxAdapter(this);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // A refresh sends the previous-page token and a scroll load sends the next-page token. On
        // the first refresh the token is null, because initData starts with a new PageBean.
        WangPanApi.getMboxList(mIsRefresh ? mBean.getPrevPageToken() : mBean.getNextPageToken(), mHandler);
    }

    @Override
    protected Type getType() {
        return new TypeToken<ResultBean<PageBean<Mbox>>>() {
        }.getType();
    }
}
