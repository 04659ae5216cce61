/*
 * Connects AddressSelectActivity to its layout: bind finds the new-address button, stores it in
 * the activity's field and sends its clicks to addAddress, and unbind clears that field again.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class AddressSelectActivity$$ViewBinder<T extends AddressSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id; the quoted text names the
    // field and method in that error message.
    view = finder.findRequiredView(source, R.id.new_address_btn, "field 'new_address_btn' and method 'addAddress'");
    target.new_address_btn = finder.castView(view, R.id.new_address_btn, "field 'new_address_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addAddress();
      }
    });
  }

  @Override public void unbind(T target) {
    target.new_address_btn = null;
  }
}
