/*
 * Lets callers show a wait ProgressDialog with no text argument, a string resource ID or a string,
 * get the dialog back, and hide it again.
 */
package com.bririnex.spider.ui.dialog;

import android.app.ProgressDialog;

/**
 * 请求网络对话框控制
 * 
 */

public interface DialogControl {

     ProgressDialog showWaitDialog();

     ProgressDialog showWaitDialog(int resid);

     ProgressDialog showWaitDialog(String text);

     void hideWaitDialog();

}
