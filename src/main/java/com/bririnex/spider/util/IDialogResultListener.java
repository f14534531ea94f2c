/*
 * A callback that receives one result value of type T from a dialog.
 */
package com.bririnex.spider.util;

public interface IDialogResultListener<T> {
    public void onDataResult(T data);
}
