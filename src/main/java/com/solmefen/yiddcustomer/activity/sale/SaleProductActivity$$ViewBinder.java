/*
 * Connects the views of a SaleProductActivity layout to that activity's fields and sends clicks on
 * the purchase button to its loginClick method. ButterKnife calls bind with a Finder and a source,
 * and each view is looked up by id, cast to its field's type and assigned. unbind later clears the
 * same ten fields. bind must run after the layout exists, because every lookup is required.
 */
package com.solmefen.yiddcustomer.activity.sale;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.viewpagerindicator.CirclePageIndicator;
import com.solmefen.yiddcustomer.R;

public class SaleProductActivity$$ViewBinder<T extends SaleProductActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws an exception naming the quoted field when the id is not found in
   * source. castView throws in the same way when the view is not of the field's type. A single
   * missing or mistyped view therefore stops binding partway and leaves the earlier fields set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_pd, "field 'fl_pd'");
    target.fl_pd = finder.castView(view, R.id.fl_pd, "field 'fl_pd'");
    view = finder.findRequiredView(source, R.id.pager_pd, "field 'pager_pd'");
    target.pager_pd = finder.castView(view, R.id.pager_pd, "field 'pager_pd'");
    view = finder.findRequiredView(source, R.id.indicator_pd, "field 'indicator_pd'");
    target.indicator_pd = finder.castView(view, R.id.indicator_pd, "field 'indicator_pd'");
    view = finder.findRequiredView(source, R.id.purchase_btn, "field 'purchase_btn' and method 'loginClick'");
    target.purchase_btn = finder.castView(view, R.id.purchase_btn, "field 'purchase_btn'");
    // The listener goes on the same view that is stored in purchase_btn. Debouncing drops a click
    // that arrives before the previous one has been handled, so a quick double tap runs loginClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.product_name_tv, "field 'product_name_tv'");
    target.product_name_tv = finder.castView(view, R.id.product_name_tv, "field 'product_name_tv'");
    view = finder.findRequiredView(source, R.id.product_en_name_tv, "field 'product_en_name_tv'");
    target.product_en_name_tv = finder.castView(view, R.id.product_en_name_tv, "field 'product_en_name_tv'");
    view = finder.findRequiredView(source, R.id.product_price_tv, "field 'product_price_tv'");
    target.product_price_tv = finder.castView(view, R.id.product_price_tv, "field 'product_price_tv'");
    view = finder.findRequiredView(source, R.id.sales_tv, "field 'sales_tv'");
    target.sales_tv = finder.castView(view, R.id.sales_tv, "field 'sales_tv'");
    view = finder.findRequiredView(source, R.id.product_brief_tv, "field 'product_brief_tv'");
    target.product_brief_tv = finder.castView(view, R.id.product_brief_tv, "field 'product_brief_tv'");
    view = finder.findRequiredView(source, R.id.product_detail_wv, "field 'product_detail_wv'");
    target.product_detail_wv = finder.castView(view, R.id.product_detail_wv, "field 'product_detail_wv'");
  }

  /**
   * Nulling the fields drops the activity's view references, but the click listener stays on the
   * button.
   */
  @Override public void unbind(T target) {
    target.fl_pd = null;
    target.pager_pd = null;
    target.indicator_pd = null;
    target.purchase_btn = null;
    target.product_name_tv = null;
    target.product_en_name_tv = null;
    target.product_price_tv = null;
    target.sales_tv = null;
    target.product_brief_tv = null;
    target.product_detail_wv = null;
  }
}
