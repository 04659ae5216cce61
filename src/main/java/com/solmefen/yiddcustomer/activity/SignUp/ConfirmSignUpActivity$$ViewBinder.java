package com.solmefen.yiddcustomer.activity.SignUp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class ConfirmSignUpActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.SignUp.ConfirmSignUpActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.nameTV, "field 'nameTV'");
    target.nameTV = (TextView) finder.castView(view, R.id.nameTV, "field 'nameTV'");
    view = (View) finder.findRequiredView(source, R.id.phoneTV, "field 'phoneTV'");
    target.phoneTV = (TextView) finder.castView(view, R.id.phoneTV, "field 'phoneTV'");
    view = (View) finder.findRequiredView(source, R.id.addressTV, "field 'addressTV'");
    target.addressTV = (TextView) finder.castView(view, R.id.addressTV, "field 'addressTV'");
    view = (View) finder.findRequiredView(source, R.id.product_list_iv, "field 'product_list_iv'");
    target.product_list_iv = (ImageView) finder.castView(view, R.id.product_list_iv, "field 'product_list_iv'");
    view = (View) finder.findRequiredView(source, R.id.product_list_name_tv, "field 'product_list_name_tv'");
    target.product_list_name_tv = (TextView) finder.castView(view, R.id.product_list_name_tv, "field 'product_list_name_tv'");
    view = (View) finder.findRequiredView(source, R.id.addressLL, "field 'addressLL' and method 'selectAddress'");
    target.addressLL = (LinearLayout) finder.castView(view, R.id.addressLL, "field 'addressLL'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectAddress();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.setAddressLL, "field 'setAddressLL' and method 'selectAddress'");
    target.setAddressLL = (LinearLayout) finder.castView(view, R.id.setAddressLL, "field 'setAddressLL'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectAddress();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.confirm_btn, "method 'confirmSignUp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.confirmSignUp();
        }
      });
  }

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
