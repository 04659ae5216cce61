/*
 * Looks up six views of a coupon-list row by resource id and stores them in the holder's fields,
 * then clears those fields again on unbind; bind must run before the fields are read.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.view.BrandTextView;

public class CouponsSelectAdapter$ViewHolder$$ViewBinder<T extends CouponsSelectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView searches source and fails with the quoted field description if the id is
   * absent, so a row layout missing any id stops binding there.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coupon_ll, "field 'coupon_ll'");
    // castView converts the found view to the field's declared type.
    target.coupon_ll = finder.castView(view, R.id.coupon_ll, "field 'coupon_ll'");
    view = finder.findRequiredView(source, R.id.coupon_tv, "field 'coupon_tv'");
    target.coupon_tv = finder.castView(view, R.id.coupon_tv, "field 'coupon_tv'");
    view = finder.findRequiredView(source, R.id.coupon_iv, "field 'coupon_iv'");
    target.coupon_iv = finder.castView(view, R.id.coupon_iv, "field 'coupon_iv'");
    view = finder.findRequiredView(source, R.id.money_tv, "field 'money_tv'");
    target.money_tv = finder.castView(view, R.id.money_tv, "field 'money_tv'");
    view = finder.findRequiredView(source, R.id.status_iv, "field 'status_iv'");
    target.status_iv = finder.castView(view, R.id.status_iv, "field 'status_iv'");
    view = finder.findRequiredView(source, R.id.select_iv, "field 'select_iv'");
    target.select_iv = finder.castView(view, R.id.select_iv, "field 'select_iv'");
  }

  /**
   * Nulling every bound field drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.coupon_ll = null;
    target.coupon_tv = null;
    target.coupon_iv = null;
    target.money_tv = null;
    target.status_iv = null;
    target.select_iv = null;
  }
}
