/*
 * Fills one cart row's ViewHolder by finding its seven views (name, price, add and subtract icons,
 * image, select icon, quantity) inside source and storing each in its field. No click listeners
 * are set here, and unbind nulls the same seven fields.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.view.View;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class ShoppingCartActivity$CartListAdapter$ViewHolder$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.product.ShoppingCartActivity.CartListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.productTV, "field 'productTV'");
    // castView casts the found view to the field's declared type and fails with this description
    // if the layout's view is of a different type.
    target.productTV = finder.castView(view, R.id.productTV, "field 'productTV'");
    view = finder.findRequiredView(source, R.id.priceTV, "field 'priceTV'");
    target.priceTV = finder.castView(view, R.id.priceTV, "field 'priceTV'");
    view = finder.findRequiredView(source, R.id.addIV, "field 'addIV'");
    target.addIV = finder.castView(view, R.id.addIV, "field 'addIV'");
    view = finder.findRequiredView(source, R.id.subIV, "field 'subIV'");
    target.subIV = finder.castView(view, R.id.subIV, "field 'subIV'");
    view = finder.findRequiredView(source, R.id.imageIV, "field 'imageIV'");
    target.imageIV = finder.castView(view, R.id.imageIV, "field 'imageIV'");
    view = finder.findRequiredView(source, R.id.selectIV, "field 'selectIV'");
    target.selectIV = finder.castView(view, R.id.selectIV, "field 'selectIV'");
    view = finder.findRequiredView(source, R.id.numTV, "field 'numTV'");
    target.numTV = finder.castView(view, R.id.numTV, "field 'numTV'");
  }

  /**
   * Clears every field set in bind so the holder stops referencing its row views.
   */
  @Override public void unbind(T target) {
    target.productTV = null;
    target.priceTV = null;
    target.addIV = null;
    target.subIV = null;
    target.imageIV = null;
    target.selectIV = null;
    target.numTV = null;
  }
}
