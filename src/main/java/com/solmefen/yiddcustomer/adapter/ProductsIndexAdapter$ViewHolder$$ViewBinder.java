/*
 * Binds the product row holder's image, name and price views. Each id is looked up as a required
 * view and cast to the field's type, so a missing view fails when binding. unbind nulls all three
 * fields again.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

/**
 * The field names double as the error-message labels, so a failure points directly to the field.
 */
public class ProductsIndexAdapter$ViewHolder$$ViewBinder<T extends ProductsIndexAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_list_iv, "field 'product_list_iv'");
    target.product_list_iv = finder.castView(view, R.id.product_list_iv, "field 'product_list_iv'");
    view = finder.findRequiredView(source, R.id.product_list_name_tv, "field 'product_list_name_tv'");
    target.product_list_name_tv = finder.castView(view, R.id.product_list_name_tv, "field 'product_list_name_tv'");
    view = finder.findRequiredView(source, R.id.product_list_price_tv, "field 'product_list_price_tv'");
    target.product_list_price_tv = finder.castView(view, R.id.product_list_price_tv, "field 'product_list_price_tv'");
  }

  @Override public void unbind(T target) {
    target.product_list_iv = null;
    target.product_list_name_tv = null;
    target.product_list_price_tv = null;
  }
}
