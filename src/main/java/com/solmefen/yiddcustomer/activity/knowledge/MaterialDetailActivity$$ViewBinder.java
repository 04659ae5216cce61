/*
 * Wires the one web view of MaterialDetailActivity: bind finds the required product_detail_wv view
 * in the source and assigns it to the target's field, and unbind sets that field back to null.
 */
package com.solmefen.yiddcustomer.activity.knowledge;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class MaterialDetailActivity$$ViewBinder<T extends MaterialDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.product_detail_wv, "field 'product_detail_wv'");
    target.product_detail_wv = finder.castView(view, R.id.product_detail_wv, "field 'product_detail_wv'");
  }

  @Override public void unbind(T target) {
    target.product_detail_wv = null;
  }
}
