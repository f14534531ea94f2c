/*
 * Serializable page of items with two cursor tokens. BaseGeneralListFragment sends the previous
 * token on refresh and the next token when the list bottom is reached.
 */
package com.bririnex.spider.improve.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据：prevPageToken 用于刷新，nextPageToken 用于加载下一页，最后一页没有 nextPageToken
 */
public class PageBean<T> implements Serializable {
    /**
     * May be null, so the list fragment checks it before adding rows.
     */
    private List<T> items;
    private String prevPageToken;
    private String nextPageToken;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public String getPrevPageToken() {
        return prevPageToken;
    }

    public void setPrevPageToken(String prevPageToken) {
        this.prevPageToken = prevPageToken;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}
