/*
 * Connects a SingleSaleOrderActivity to its layout. bind looks up each required view by id in
 * source and stores eighteen of them in the activity's fields. It also attaches click listeners to
 * seven views, and each listener forwards the click to the activity's single onClick method.
 * unbind later sets those eighteen fields back to null, so the activity holds these views only
 * between the two calls. bind needs source to already contain every listed view.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class SingleSaleOrderActivity$$ViewBinder<T extends SingleSaleOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so right after a field is assigned, the same reference
    // is the one that receives the click listener.
    View view;
    // findRequiredView fails instead of returning null when the id is missing from source, and the
    // description string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.setAddressLL, "field 'setAddressLL' and method 'onClick'");
    target.setAddressLL = finder.castView(view, R.id.setAddressLL, "field 'setAddressLL'");
    // DebouncingOnClickListener drops a click that arrives while another click is still being
    // dispatched, so a quick double tap on this row does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every listener passes the clicked view itself, so onClick must tell the seven click
          // sources apart by the view's id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.addressLL, "field 'addressLL' and method 'onClick'");
    target.addressLL = finder.castView(view, R.id.addressLL, "field 'addressLL'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The views from here to pointTV get no listener. castView casts each one to its field's
    // declared type, so a layout view of another class fails during bind, not later.
    view = finder.findRequiredView(source, R.id.nameTV, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.nameTV, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.phoneTV, "field 'phoneTV'");
    target.phoneTV = finder.castView(view, R.id.phoneTV, "field 'phoneTV'");
    view = finder.findRequiredView(source, R.id.addressTV, "field 'addressTV'");
    target.addressTV = finder.castView(view, R.id.addressTV, "field 'addressTV'");
    view = finder.findRequiredView(source, R.id.imageIV, "field 'imageIV'");
    target.imageIV = finder.castView(view, R.id.imageIV, "field 'imageIV'");
    view = finder.findRequiredView(source, R.id.productTV, "field 'productTV'");
    target.productTV = finder.castView(view, R.id.productTV, "field 'productTV'");
    view = finder.findRequiredView(source, R.id.priceTV, "field 'priceTV'");
    target.priceTV = finder.castView(view, R.id.priceTV, "field 'priceTV'");
    view = finder.findRequiredView(source, R.id.numberTV, "field 'numberTV'");
    target.numberTV = finder.castView(view, R.id.numberTV, "field 'numberTV'");
    view = finder.findRequiredView(source, R.id.payMethodTV, "field 'payMethodTV'");
    target.payMethodTV = finder.castView(view, R.id.payMethodTV, "field 'payMethodTV'");
    view = finder.findRequiredView(source, R.id.expressTV, "field 'expressTV'");
    target.expressTV = finder.castView(view, R.id.expressTV, "field 'expressTV'");
    view = finder.findRequiredView(source, R.id.totalNumTV, "field 'totalNumTV'");
    target.totalNumTV = finder.castView(view, R.id.totalNumTV, "field 'totalNumTV'");
    view = finder.findRequiredView(source, R.id.totalPriceTV, "field 'totalPriceTV'");
    target.totalPriceTV = finder.castView(view, R.id.totalPriceTV, "field 'totalPriceTV'");
    // The layout id default_tb and the field toggleBtn have different names, so renaming either
    // one means editing both arguments on these two lines.
    view = finder.findRequiredView(source, R.id.default_tb, "field 'toggleBtn'");
    target.toggleBtn = finder.castView(view, R.id.default_tb, "field 'toggleBtn'");
    view = finder.findRequiredView(source, R.id.expressLL, "field 'expressLL'");
    target.expressLL = finder.castView(view, R.id.expressLL, "field 'expressLL'");
    view = finder.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = finder.castView(view, R.id.confirmBtn, "field 'confirmBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.subIV, "field 'subIV' and method 'onClick'");
    target.subIV = finder.castView(view, R.id.subIV, "field 'subIV'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pointTV, "field 'pointTV'");
    target.pointTV = finder.castView(view, R.id.pointTV, "field 'pointTV'");
    // addIV, payMethodLL and couponLL get only a click listener and no field, which is why unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.addIV, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.payMethodLL, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.couponLL, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the field references. The listeners attached in bind stay on their views and still
   * refer to target through their captured reference.
   */
  @Override
  public void unbind(T target) {
    target.setAddressLL = null;
    target.addressLL = null;
    target.nameTV = null;
    target.phoneTV = null;
    target.addressTV = null;
    target.imageIV = null;
    target.productTV = null;
    target.priceTV = null;
    target.numberTV = null;
    target.payMethodTV = null;
    target.expressTV = null;
    target.totalNumTV = null;
    target.totalPriceTV = null;
    target.toggleBtn = null;
    target.expressLL = null;
    target.confirmBtn = null;
    target.subIV = null;
    target.pointTV = null;
  }
}
