/*
 * Connects ShareFileDetailFragment to its layout. bind looks up each required view by id, casts it
 * into the fragment's field of the same name, and sends clicks on both save buttons to the
 * fragment's onClick. unbind sets the view fields back to null. bind must run on an inflated
 * layout before the fragment reads any of these fields.
 */
package com.bririnex.spider.improve.detail.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bririnex.spider.R;

public class ShareFileDetailFragment$$ViewBinder<T extends ShareFileDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so a
    // layout without one of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.iv_share_img, "field 'iv_share_img'");
    target.iv_share_img = finder.castView(view, R.id.iv_share_img, "field 'iv_share_img'");
    view = finder.findRequiredView(source, R.id.tv_share_title, "field 'tv_share_title'");
    target.tv_share_title = finder.castView(view, R.id.tv_share_title, "field 'tv_share_title'");
    view = finder.findRequiredView(source, R.id.tv_share_author, "field 'tv_share_author'");
    target.tv_share_author = finder.castView(view, R.id.tv_share_author, "field 'tv_share_author'");
    view = finder.findRequiredView(source, R.id.tv_share_type, "field 'tv_share_type'");
    target.tv_share_type = finder.castView(view, R.id.tv_share_type, "field 'tv_share_type'");
    view = finder.findRequiredView(source, R.id.tv_share_size, "field 'tv_share_size'");
    target.tv_share_size = finder.castView(view, R.id.tv_share_size, "field 'tv_share_size'");
    view = finder.findRequiredView(source, R.id.tv_share_time, "field 'tv_share_time'");
    target.tv_share_time = finder.castView(view, R.id.tv_share_time, "field 'tv_share_time'");
    view = finder.findRequiredView(source, R.id.tv_share_site, "field 'tv_share_site'");
    target.tv_share_site = finder.castView(view, R.id.tv_share_site, "field 'tv_share_site'");
    view = finder.findRequiredView(source, R.id.tv_share_url, "field 'tv_share_url'");
    target.tv_share_url = finder.castView(view, R.id.tv_share_url, "field 'tv_share_url'");
    view = finder.findRequiredView(source, R.id.btn_share_save, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap does not fire two intents.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The second button uses the same onClick method; the fragment tells the two buttons apart by
    // view id.
    view = finder.findRequiredView(source, R.id.btn_field_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls each bound field so the fragment holds no reference to views from a destroyed layout.
    target.iv_share_img = null;
    target.tv_share_title = null;
    target.tv_share_author = null;
    target.tv_share_type = null;
    target.tv_share_size = null;
    target.tv_share_time = null;
    target.tv_share_site = null;
    target.tv_share_url = null;
  }
}
