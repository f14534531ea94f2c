/*
 * Base fragment for detail content: on attach it takes the host activity as its Operator, and when
 * its view is created it binds views, registers itself with that Operator as the DataView and then
 * calls initData. Subclasses supply the layout and the data step, and must themselves implement
 * DataView.
 */
package com.bririnex.spider.improve.detail.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bririnex.spider.improve.detail.contract.DetailContract;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 详情内容基类：数据由所在的 Activity（mOperator）提供
 */
public abstract class DetailFragment<Data, DataView extends DetailContract.View,
        Operator extends DetailContract.Operator<Data, DataView>> extends Fragment {

    protected Operator mOperator;
    private RequestManager mImgLoader;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity implements Operator.
        mOperator = (Operator) context;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, root);
        // Runs after binding, so anything the operator or initData calls back into sees bound
        // views; the unchecked cast only holds if the subclass implements DataView.
        mOperator.setDataView((DataView) this);
        initData();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    /**
     * Creates the Glide request manager on first call and reuses it after that; Glide.with(this)
     * ties its requests to this fragment's lifecycle.
     */
    public synchronized RequestManager getImgLoader() {
        if (mImgLoader == null) {
            mImgLoader = Glide.with(this);
        }
        return mImgLoader;
    }
}
