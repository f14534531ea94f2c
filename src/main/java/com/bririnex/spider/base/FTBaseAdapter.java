/*
 * Adapter base that holds a list of items and an inflater for subclasses, which supply getView.
 * setItems replaces the list and refreshes the view.
 */
package com.bririnex.spider.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类只需实现 getView
 */
public abstract class FTBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> itemList = new ArrayList<>();

    public FTBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<T> items) {
        // Keeps the passed list itself, not a copy. A null argument becomes an empty list, so
        // getCount never fails.
        itemList = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position also serves as the row id.
        return position;
    }
}
