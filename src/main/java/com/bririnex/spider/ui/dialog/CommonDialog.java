/*
 * Dialog whose frame comes from dialog_common; callers place one content view in its FrameLayout
 * through setContent.
 */
package com.bririnex.spider.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import android.support.v7.app.AppCompatDialog;

import com.bririnex.spider.R;

/**
 * 通用对话框：内容由 setContent 放入 dialog_common 的内容区
 */
public class CommonDialog extends AppCompatDialog {

    private FrameLayout mContent;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        // Both constructors call init, so mContent is set before setContent can be used.
        init();
    }

    protected CommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_common);
        mContent = (FrameLayout) findViewById(R.id.dialog_common_content);
    }

    /**
     * 放入内容，padding 为四周留白（像素）
     */
    public void setContent(View view, int padding) {
        // Earlier content is removed so only the latest view shows; the same padding on all four
        // sides replaces the view's own padding.
        mContent.removeAllViews();
        view.setPadding(padding, padding, padding, padding);
        mContent.addView(view);
    }
}
