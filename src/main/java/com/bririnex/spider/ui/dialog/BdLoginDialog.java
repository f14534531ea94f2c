/*
 * A dialog built on CommonDialog that uses the bottom dialog style, inflates dialog_bdlogin, binds
 * its name field and remarks text through ButterKnife, and sets the inflated view as its content.
 */
package com.bririnex.spider.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririnex.spider.R;
import com.bririnex.spider.bean.BaiduLoginBean;
import com.bririnex.spider.bean.ShareFile;

public class BdLoginDialog extends CommonDialog implements View.OnClickListener {
    @Bind(R.id.et_name)EditText mName;
    @Bind(R.id.tv_remarks_selecte)TextView mTvRemarksSelected;

    /**
     * Fixes the style to R.style.dialog_bottom and forwards to the private constructor that builds
     * the view.
     */
    public BdLoginDialog(Context context, ShareFile data) {
        this(context, R.style.dialog_bottom,data);

    }

    private BdLoginDialog(Context context, int defStyle,ShareFile data) {
        super(context, defStyle);
        final View dialogView = View.inflate(context, R.layout.dialog_bdlogin, null);
        // Binding must come before setContent and initView so that both annotated fields already
        // hold views.
        ButterKnife.bind(this, dialogView);
        setContent(dialogView, 0);
        initView();
    }
    /**
     * Private and skips inflation and binding, so mName and mTvRemarksSelected stay null on this
     * path.
     */
    private BdLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView() {
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                return;
        }
    }

    /**
     * Builds a new BaiduLoginBean on each call.
     */
    public BaiduLoginBean getApplyData() {
        return new BaiduLoginBean();
    }
}
