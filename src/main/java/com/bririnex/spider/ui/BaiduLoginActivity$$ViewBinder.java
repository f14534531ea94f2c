/*
 * Connects BaiduLoginActivity to its layout. bind fills the eight view fields by id and sends
 * clicks on the captcha image, the login button and the logout button to the activity's onClick.
 * unbind sets the same eight fields back to null. The check box gets no listener here; the
 * activity sets its own check listener.
 */
package com.bririnex.spider.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bririnex.spider.R;

public class BaiduLoginActivity$$ViewBinder<T extends BaiduLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_baidu_login_username, "field 'mEtUserName'");
    target.mEtUserName = finder.castView(view, R.id.et_baidu_login_username, "field 'mEtUserName'");
    view = finder.findRequiredView(source, R.id.et_baidu_login_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_baidu_login_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.et_et_baidu_login_verifycode, "field 'mEtVerifycode'");
    target.mEtVerifycode = finder.castView(view, R.id.et_et_baidu_login_verifycode, "field 'mEtVerifycode'");
    // The image view is both a field and a click target. One lookup serves both: the cast fills
    // mImageView, and the same view receives the listener.
    view = finder.findRequiredView(source, R.id.iv_baidu_login_imageView, "field 'mImageView' and method 'onClick'");
    target.mImageView = finder.castView(view, R.id.iv_baidu_login_imageView, "field 'mImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lay_code holds the captcha input and image; the activity makes it visible only when a login
    // result returns a captcha.
    view = finder.findRequiredView(source, R.id.lay_et_baidu_login_verifycode, "field 'lay_code'");
    target.lay_code = finder.castView(view, R.id.lay_et_baidu_login_verifycode, "field 'lay_code'");
    view = finder.findRequiredView(source, R.id.btn_baidu_login, "field 'btn_baidu_login' and method 'onClick'");
    target.btn_baidu_login = finder.castView(view, R.id.btn_baidu_login, "field 'btn_baidu_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The login and logout buttons share onClick. Only one of them is meant to be visible,
    // depending on whether the saved login still works.
    view = finder.findRequiredView(source, R.id.btn_baidu_logout, "field 'btn_baidu_logout' and method 'onClick'");
    target.btn_baidu_logout = finder.castView(view, R.id.btn_baidu_logout, "field 'btn_baidu_logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_baidu_login_eye, "field 'cbLoginEye'");
    target.cbLoginEye = finder.castView(view, R.id.cb_baidu_login_eye, "field 'cbLoginEye'");
  }

  @Override
  public void unbind(T target) {
    // Clears all eight fields; the activity must not read them after this.
    target.mEtUserName = null;
    target.mEtPassword = null;
    target.mEtVerifycode = null;
    target.mImageView = null;
    target.lay_code = null;
    target.btn_baidu_login = null;
    target.btn_baidu_logout = null;
    target.cbLoginEye = null;
  }
}
