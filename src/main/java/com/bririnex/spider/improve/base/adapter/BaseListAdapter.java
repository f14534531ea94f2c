/*
 * Adapter base that keeps its items in a private list and builds each row through a ViewHolder.
 * Subclasses pick a layout per row in getLayoutId and fill the row in convert. The holder is
 * stored as the row view's tag and caches child lookups, and a Callback supplies the Context used
 * for inflating.
 */
package com.bririnex.spider.improve.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出每行的布局并在 convert 中填充
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Callback mCallback;
    protected LayoutInflater mInflater;
    private final List<T> mDatas = new ArrayList<>();

    public BaseListAdapter(Callback callback) {
        this.mCallback = callback;
        // The Context is taken only once, here, so the callback must already have one at
        // construction.
        this.mInflater = LayoutInflater.from(callback.getContext());
    }

    protected abstract void convert(ViewHolder vh, T item, int position);

    protected abstract int getLayoutId(int position, T item);

    public void addItem(List<T> items) {
        // Appends rather than replaces, so call clear first to swap the contents.
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position gives null, and that null then reaches getLayoutId and convert.
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int layoutId = getLayoutId(position, item);
        ViewHolder vh;
        // A recycled row is reused only if its holder was built for the same layout. For example,
        // a row inflated from layout A is not reused for a position needing layout B; that
        // position gets a fresh inflate.
        if (convertView == null || ((ViewHolder) convertView.getTag()).mLayoutId != layoutId) {
            vh = new ViewHolder(mInflater.inflate(layoutId, parent, false), layoutId);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        convert(vh, item, position);
        return vh.mConvertView;
    }

    public interface Callback {
        Context getContext();
    }

    /**
     * 一行的控件缓存
     */
    public static class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mConvertView;
        private final int mLayoutId;

        ViewHolder(View convertView, int layoutId) {
            mConvertView = convertView;
            mLayoutId = layoutId;
            // Every row view gets its holder as its tag here, which is what makes the cast in
            // getView hold.
            convertView.setTag(this);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // Found views are cached per id. An id missing from the row yields null and is
            // searched again on the next call.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // The cast is unchecked, so asking for the wrong view type fails with
            // ClassCastException where the result is assigned.
            return (V) view;
        }

        public void setText(int viewId, CharSequence text) {
            TextView tv = getView(viewId);
            tv.setText(text);
        }

        /**
         * 加载网络图片
         */
        public void setImageForNet(int viewId, String url) {
            ImageView iv = getView(viewId);
            Glide.with(iv.getContext()).load(url).into(iv);
        }
    }
}
