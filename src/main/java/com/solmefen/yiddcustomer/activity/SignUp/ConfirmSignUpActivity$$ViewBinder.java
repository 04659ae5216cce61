/*
 * Connects ConfirmSignUpActivity's view fields and click handlers to its inflated layout. bind
 * looks up each id in source, casts the view into the matching field on target and attaches click
 * listeners, and unbind clears the fields again. Both address rows call the same selectAddress, so
 * the activity chooses between them only by toggling their visibility.
 */
package com.solmefen.yiddcustomer.activity.SignUp;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class ConfirmSignUpActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.SignUp.ConfirmSignUpActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted description names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.nameTV, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.nameTV, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.phoneTV, "field 'phoneTV'");
    target.phoneTV = finder.castView(view, R.id.phoneTV, "field 'phoneTV'");
    view = finder.findRequiredView(source, R.id.addressTV, "field 'addressTV'");
    target.addressTV = finder.castView(view, R.id.addressTV, "field 'addressTV'");
    view = finder.findRequiredView(source, R.id.product_list_iv, "field 'product_list_iv'");
    target.product_list_iv = finder.castView(view, R.id.product_list_iv, "field 'product_list_iv'");
    view = finder.findRequiredView(source, R.id.product_list_name_tv, "field 'product_list_name_tv'");
    target.product_list_name_tv = finder.castView(view, R.id.product_list_name_tv, "field 'product_list_name_tv'");
    // This view supplies both a field and a click handler, so its description mentions both.
    view = finder.findRequiredView(source, R.id.addressLL, "field 'addressLL' and method 'selectAddress'");
    target.addressLL = finder.castView(view, R.id.addressLL, "field 'addressLL'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the address
    // picker only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.setAddressLL, "field 'setAddressLL' and method 'selectAddress'");
    target.setAddressLL = finder.castView(view, R.id.setAddressLL, "field 'setAddressLL'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectAddress();
        }
      });
    // The confirm button gets a listener only; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'confirmSignUp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.confirmSignUp();
        }
      });
  }

  /**
   * Only the fields are nulled here; the click listeners attached in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.nameTV = null;
    target.phoneTV = null;
    target.addressTV = null;
    target.product_list_iv = null;
    target.product_list_name_tv = null;
    target.addressLL = null;
    target.setAddressLL = null;
  }
}
