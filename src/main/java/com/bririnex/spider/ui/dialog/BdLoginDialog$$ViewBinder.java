/*
 * Binds and unbinds BdLoginDialog's two annotated views. bind looks up et_name and
 * tv_remarks_selecte in the given source through the required-view finder, casts each one and
 * stores it in its field; unbind sets both fields back to null.
 */
package com.bririnex.spider.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bririnex.spider.R;

public class BdLoginDialog$$ViewBinder<T extends BdLoginDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.et_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_remarks_selecte, "field 'mTvRemarksSelected'");
    target.mTvRemarksSelected = finder.castView(view, R.id.tv_remarks_selecte, "field 'mTvRemarksSelected'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mTvRemarksSelected = null;
  }
}
