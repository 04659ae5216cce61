/*
 * Binds a CouponsSelectActivity's right-hand text view and use-coupon button into its fields; only
 * the button gets a click listener, which calls SelectUseCoupon, and unbind sets both fields to
 * null.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class CouponsSelectActivity$$ViewBinder<T extends CouponsSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rightTV, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.rightTV, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.use_coupons_btn, "field 'use_coupons_btn' and method 'SelectUseCoupon'");
    target.use_coupons_btn = finder.castView(view, R.id.use_coupons_btn, "field 'use_coupons_btn'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // burst of taps calls SelectUseCoupon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.SelectUseCoupon();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rightTv = null;
    target.use_coupons_btn = null;
  }
}
