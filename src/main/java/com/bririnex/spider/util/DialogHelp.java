/*
 * Builds progress dialogs used as wait indicators.
 */
package com.bririnex.spider.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 对话框
 */
public class DialogHelp {

    /**
     * 等待对话框
     */
    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog waitDialog = new ProgressDialog(context);
        waitDialog.setMessage(message);
        // Not cancelable, so the back key cannot close it; the caller must show and dismiss it.
        waitDialog.setCancelable(false);
        return waitDialog;
    }
}
