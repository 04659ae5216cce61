/*
 * Wires an order-detail screen's views into the target activity's fields and routes taps on the
 * pay-now row to the activity's onClick. bind looks up each view by resource id in source, casts
 * it to the field's declared type and stores it, and unbind clears the same twelve fields. bind
 * must run after the layout exists, because every lookup is required and fails if its id is
 * absent.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in source, and the quoted text names the
    // field in that error; castView reports a wrong view type the same way.
    view = finder.findRequiredView(source, R.id.statusTV, "field 'statusTV'");
    target.statusTV = finder.castView(view, R.id.statusTV, "field 'statusTV'");
    view = finder.findRequiredView(source, R.id.nameTV, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.nameTV, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.phoneTV, "field 'phoneTV'");
    target.phoneTV = finder.castView(view, R.id.phoneTV, "field 'phoneTV'");
    view = finder.findRequiredView(source, R.id.addressTV, "field 'addressTV'");
    target.addressTV = finder.castView(view, R.id.addressTV, "field 'addressTV'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    // The description names both the field and the handler because this one view feeds both.
    view = finder.findRequiredView(source, R.id.payNowLL, "field 'payNowLL' and method 'onClick'");
    target.payNowLL = finder.castView(view, R.id.payNowLL, "field 'payNowLL'");
    // The listener is attached while view still holds the pay-now row. The next lookup overwrites
    // view, so this step must stay before it. The debouncing listener ignores a repeat click that
    // arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.payMethodLL, "field 'payMethodLL'");
    target.payMethodLL = finder.castView(view, R.id.payMethodLL, "field 'payMethodLL'");
    view = finder.findRequiredView(source, R.id.payMethodTV, "field 'payMethodTV'");
    target.payMethodTV = finder.castView(view, R.id.payMethodTV, "field 'payMethodTV'");
    view = finder.findRequiredView(source, R.id.totalTV, "field 'totalTV'");
    target.totalTV = finder.castView(view, R.id.totalTV, "field 'totalTV'");
    view = finder.findRequiredView(source, R.id.pointTV, "field 'pointTV'");
    target.pointTV = finder.castView(view, R.id.pointTV, "field 'pointTV'");
    view = finder.findRequiredView(source, R.id.couponTV, "field 'couponTV'");
    target.couponTV = finder.castView(view, R.id.couponTV, "field 'couponTV'");
    view = finder.findRequiredView(source, R.id.realPayTV, "field 'realPayTV'");
    target.realPayTV = finder.castView(view, R.id.realPayTV, "field 'realPayTV'");
  }

  /**
   * Nulls exactly the fields bind set, so the activity stops holding its views; the click listener
   * on the pay-now row stays attached.
   */
  @Override public void unbind(T target) {
    target.statusTV = null;
    target.nameTV = null;
    target.phoneTV = null;
    target.addressTV = null;
    target.listView = null;
    target.payNowLL = null;
    target.payMethodLL = null;
    target.payMethodTV = null;
    target.totalTV = null;
    target.pointTV = null;
    target.couponTV = null;
    target.realPayTV = null;
  }
}
