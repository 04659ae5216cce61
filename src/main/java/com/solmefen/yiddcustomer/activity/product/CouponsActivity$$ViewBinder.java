/*
 * Binds a CouponsActivity's right-hand text view and empty-list layout into its fields and sends
 * clicks on the text view to instructions(); unbind sets both fields back to null.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class CouponsActivity$$ViewBinder<T extends CouponsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rightTV, "field 'rightTv' and method 'instructions'");
    target.rightTv = finder.castView(view, R.id.rightTV, "field 'rightTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.instructions();
      }
    });
    // The empty layout gets no listener; it is stored only so setView can show or hide it.
    view = finder.findRequiredView(source, R.id.empty_coupon_ll, "field 'empty_coupon_ll'");
    target.empty_coupon_ll = finder.castView(view, R.id.empty_coupon_ll, "field 'empty_coupon_ll'");
  }

  @Override public void unbind(T target) {
    target.rightTv = null;
    target.empty_coupon_ll = null;
  }
}
