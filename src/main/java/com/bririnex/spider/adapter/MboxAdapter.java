/*
 * List adapter for group entries: each row shows the group's name with its member count, URL and
 * creation age, and rows whose position is below vip_qty carry a VIP icon and answer clicks only
 * for users with a login level above 0. Tapping the title opens the group URL with ACTION_VIEW;
 * tapping join needs a current Baidu login, then asks the server for today's join statistics,
 * joins through MboxHandler behind a wait dialog and, on code 0, sends a join record to the
 * server. The DialogControl methods manage one lazily created ProgressDialog for that wait.
 */
package com.bririnex.spider.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.R;
import com.bririnex.spider.api.handler.baidu.LoginHandler;
import com.bririnex.spider.api.handler.baidu.MboxHandler;
import com.bririnex.spider.api.remote.WangPanApi;
import com.bririnex.spider.bean.BaiduLoginBean;
import com.bririnex.spider.bean.Mbox;
import com.bririnex.spider.improve.base.adapter.BaseListAdapter;
import com.bririnex.spider.improve.bean.base.ResultBean;
import com.bririnex.spider.interf.ICallbackResult;
import com.bririnex.spider.ui.dialog.DialogControl;
import com.bririnex.spider.util.DateUtil;
import com.bririnex.spider.util.DialogHelp;
import com.bririnex.spider.util.StringUtils;
import com.bririnex.spider.util.UIHelper;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class MboxAdapter extends BaseListAdapter<Mbox> implements DialogControl{

    private ProgressDialog _waitDialog;
    private boolean _isVisible = true;
    /**
     * Positions 0 to 9 are the VIP-only rows, both for the icon and for the click checks.
     */
    private int vip_qty=10;//前10个群仅限VIP加入

    public MboxAdapter(BaseListAdapter.Callback callback) {
        super(callback);
    }

    @Override
    protected void convert(ViewHolder vh, final Mbox item, final int position) {
        TextView tv_item_mbox_name=vh.getView(R.id.tv_item_mbox_name);
        if(position<vip_qty) {
            SpannableStringBuilder spannable = new SpannableStringBuilder("");//前面的占位文字由VIP图标替换
            // "[icon] " is 7 characters; the span below covers indexes 0 to 6, i.e. "[icon]",
            // which the drawable replaces, leaving the space as a gap before the name.
            spannable.append("[icon] ");
            Drawable recommend =mCallback.getContext(). getResources().getDrawable( R.mipmap.ic_label_vip);
            if (recommend != null) {
                // An ImageSpan draws the drawable within its bounds, and a drawable with no bounds
                // set has an empty size, so the intrinsic size is applied here.
                recommend.setBounds(0, 0, recommend.getIntrinsicWidth(), recommend.getIntrinsicHeight());
            }
            ImageSpan imageSpan=new ImageSpan(recommend,DynamicDrawableSpan.ALIGN_BOTTOM);
            spannable.setSpan(imageSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // E.g. name "Books" with 120 users renders as the icon, a space and "Books (120)".
            tv_item_mbox_name.setText( spannable.append(item.getName()+" ("+item.getUsercount()+")"));
        }else
             tv_item_mbox_name.setText(item.getName()+" ("+item.getUsercount()+")");

        vh.getView(R.id.tv_item_mbox_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the row index captured when the row was bound; a VIP row with login
                // level 0 or lower only gets a toast.
                if(position<vip_qty&&AppContext.getInstance().getLoginLevel()<=0){
                    AppContext.showToastShortCenter(R.string.mbox_join_message_vip);
                }
                else{
                    Uri uri=Uri.parse(item.getUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    mCallback.getContext().startActivity(it);
                }
            }
        });
        vh.setText(R.id.tv_item_mbox_url, item.getUrl());
        vh.setText(R.id.tv_item_mbox_time, DateUtil.getTimeInterval(item.getCreated()));
        vh.getView(R.id.tv_item_mbox_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(position<vip_qty&&AppContext.getInstance().getLoginLevel()<=0){
                    AppContext.showToastShortCenter(R.string.mbox_join_message_vip);
                }else {
                    BaiduLoginBean data = LoginHandler.getCurrentBaiduLoginBean();
                    if(data==null)
                        UIHelper.showBaiduLoginActivity(mCallback.getContext());
                    else {
                        final MboxHandler mboxHandler = new MboxHandler(data, mCallback.getContext());
                        // The short value is read from the group URL's query; when it is empty the
                        // join fails with a toast and no request is sent.
                        final String mbox_short = StringUtils.getURIparamValue(item.getUrl(), "short");
                        // 先由服务端检查今日入群数，再加入群
                        if (!StringUtils.isEmpty(mbox_short))
                            WangPanApi.mbox_join_todayStat(AppContext.getInstance().getLoginUid(), new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    AppContext.showToastShort(R.string.net_error);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    // Gson yields null for an empty body, shown below as the
                                    // generic join failure; a server refusal shows the server's
                                    // own message instead.
                                    ResultBean<String> result = AppContext.createGson().fromJson(responseString, new TypeToken<ResultBean<String>>() {
                                    }.getType());
                                    if (result != null && result.isSuccess()) {
                                        showWaitDialog(R.string.progress_mbox_join);
                                        mboxHandler.mbox_group_join(mbox_short, new ICallbackResult() {
                                            @Override
                                            public void OnBackResult(Object s) {
                                                // The dialog is hidden before the result is read,
                                                // for success and failure alike.
                                                hideWaitDialog();
                                                ResultBean<String> result = (ResultBean<String>) s;
                                                if (result.getCode() == 0) {
                                                    //成功加入群的做下记录，下面是先加入，然后入库。
                                                    Mbox mbox = new Mbox();
                                                    mbox.setUserId(AppContext.getInstance().getLoginUid());
                                                    mbox.setId(item.getId());
                                                    // Both handlers of the record request are empty, and
                                                    // the toast below is shown right away with the join
                                                    // message, independent of this request.
                                                    WangPanApi.mbox_record_add(mbox, new TextHttpResponseHandler() {
                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                                                        }

                                                        @Override
                                                        public void onSuccess(int statusCode, Header[] headers, String responseString) {

                                                        }
                                                    });
                                                }
                                                AppContext.showToastShort(result.getMessage());
                                            }
                                        });
                                    } else if (result == null)
                                        AppContext.showToastShort(R.string.mbox_join_faile);
                                    else
                                        AppContext.showToastShort(result.getMessage());
                                }
                            });
                        else
                            AppContext.showToastShort(R.string.mbox_join_faile);
                    }
                }
            }
        });



    }

    @Override
    protected int getLayoutId(int position, Mbox item) {
        return R.layout.fragment_item_mbox;
    }


    @Override
    public ProgressDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    @Override
    public ProgressDialog showWaitDialog(int resid) {
        return showWaitDialog(mCallback.getContext().getString(resid));
    }

    @Override
    public ProgressDialog showWaitDialog(String message) {
        // When _isVisible is false no dialog is created or shown and null is returned.
        if (_isVisible) {
            // The dialog is created once and reused; later calls only replace its message before
            // showing it.
            if (_waitDialog == null) {
                _waitDialog = DialogHelp.getWaitDialog(mCallback.getContext(), message);
            }
            if (_waitDialog != null) {
                _waitDialog.setMessage(message);
                _waitDialog.show();
            }

            return _waitDialog;
        }
        return null;
    }

    @Override
    public void hideWaitDialog() {
        // The reference is cleared only after a successful dismiss, so the next show builds a new
        // dialog; if dismiss throws, the stack trace is printed and the old reference stays.
        if (_isVisible && _waitDialog != null) {
            try {
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
