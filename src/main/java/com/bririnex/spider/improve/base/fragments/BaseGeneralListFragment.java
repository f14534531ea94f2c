/*
 * Paged list fragment. onCreateView finds the list widgets, shows the cached first page and starts
 * a refresh. Subclasses send each request in requestData using mHandler, which parses the reply
 * into ResultBean<PageBean<T>> with getType, caches refresh replies and hands each page to
 * setListData. mIsRefresh tells the handler and setListData whether a reply is the first page.
 * mBean holds only the page tokens while the rows live in the adapter, and mIsLoading keeps
 * onScroll from starting a second request before onFinish.
 */
package com.bririnex.spider.improve.base.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.R;
import com.bririnex.spider.improve.base.adapter.BaseListAdapter;
import com.bririnex.spider.improve.bean.base.PageBean;
import com.bririnex.spider.improve.bean.base.ResultBean;
import com.bririnex.spider.util.StringUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

/**
 * 分页列表基类：下拉刷新取第一页，滑到底部取下一页；第一页的结果缓存在 CACHE_NAME 下，
 * 打开时先显示缓存，再向服务端请求
 */
public abstract class BaseGeneralListFragment<T> extends Fragment implements BaseListAdapter.Callback,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Preference key for the cached first page; null turns off both reading and writing the cache.
     */
    protected String CACHE_NAME;
    protected FrameLayout mHeaderview;
    protected SwipeRefreshLayout mRefreshLayout;
    protected ListView mListView;
    protected BaseListAdapter<T> mAdapter;
    protected PageBean<T> mBean;
    protected boolean mIsRefresh;
    private boolean mIsLoading;

    protected TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            ResultBean<PageBean<T>> result = AppContext.createGson().fromJson(responseString, getType());
            if (result != null && result.isSuccess() && result.getResult() != null) {
                // Only refresh replies are cached, so the stored text is always a first page that
                // passed the checks above.
                if (mIsRefresh && CACHE_NAME != null) {
                    AppContext.getInstance().setProperty(CACHE_NAME, responseString);
                }
                setListData(result.getResult());
            } else {
                // Gson returns null for an empty body, which shows the generic network error
                // instead of a server message.
                AppContext.showToastShort(result == null ? getString(R.string.net_error) : result.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            AppContext.showToastShort(R.string.net_error);
        }

        @Override
        public void onFinish() {
            // Runs after both success and failure, so the loading flag and the spinner are reset
            // either way.
            mIsLoading = false;
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_base_general_list, container, false);
        initWidget(root);
        // initData needs the adapter and the refresh layout that initWidget creates, so this order
        // matters.
        initData();
        return root;
    }

    protected void initWidget(View root) {
        mHeaderview = (FrameLayout) root.findViewById(R.id.fl_list_header);
        mRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.srl_list_refresh);
        mListView = (ListView) root.findViewById(R.id.lv_list);
        mAdapter = getListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 先显示缓存的第一页，再刷新
     */
    protected void initData() {
        mBean = new PageBean<>();
        String cache = CACHE_NAME == null ? null : AppContext.getInstance().getProperty(CACHE_NAME);
        if (cache != null) {
            ResultBean<PageBean<T>> cached = AppContext.createGson().fromJson(cache, getType());
            // Cached rows show at once. The refresh below clears them in setListData when fresh
            // data arrives, and they stay if the request fails.
            if (cached.getResult().getItems() != null) {
                mAdapter.addItem(cached.getResult().getItems());
            }
        }
        onRefreshing();
    }

    protected abstract BaseListAdapter<T> getListAdapter();

    /**
     * 返回 ResultBean&lt;PageBean&lt;T&gt;&gt; 的类型
     */
    protected abstract Type getType();

    /**
     * 子类发出请求，结果交给 mHandler；mIsRefresh 表示取第一页
     */
    protected void requestData() {
        // Overrides must call this before sending, or onScroll could start a duplicate request.
        mIsLoading = true;
    }

    public void onRefreshing() {
        mIsRefresh = true;
        mRefreshLayout.setRefreshing(true);
        requestData();
    }

    @Override
    public void onRefresh() {
        onRefreshing();
    }

    protected void setListData(PageBean<T> page) {
        // A refresh replaces the rows and the previous-page token, while a next-page load only
        // appends.
        if (mIsRefresh) {
            mBean.setPrevPageToken(page.getPrevPageToken());
            mAdapter.clear();
        }
        // A page without a next token ends paging, because onScroll then stops requesting.
        mBean.setNextPageToken(page.getNextPageToken());
        if (page.getItems() != null) {
            mAdapter.addItem(page.getItems());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 最后一行露出时加载下一页
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 20 rows, first visible 12 and 8 visible, 12 + 8 >= 20, so the next page
        // loads. The totalItemCount > 0 check stops an empty list, where 0 + 0 >= 0, from
        // triggering a load.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !mIsLoading
                && !StringUtils.isEmpty(mBean.getNextPageToken())) {
            mIsRefresh = false;
            requestData();
        }
    }
}
