/*
 * Binds a ProductSearchActivity's views: bind looks up three required views by id, stores them in
 * the target's fields and attaches debounced click handlers calling Back and Search; unbind clears
 * those fields.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class ProductSearchActivity$$ViewBinder<T extends ProductSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method that need this view, and
    // ButterKnife puts it in the error it raises when the view is missing.
    view = finder.findRequiredView(source, R.id.left_ib, "field 'left_ib' and method 'Back'");
    target.left_ib = finder.castView(view, R.id.left_ib, "field 'left_ib'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.Back();
      }
    });
    view = finder.findRequiredView(source, R.id.search_bar, "field 'search_bar'");
    target.search_bar = finder.castView(view, R.id.search_bar, "field 'search_bar'");
    view = finder.findRequiredView(source, R.id.rightTV, "field 'rightTV' and method 'Search'");
    target.rightTV = finder.castView(view, R.id.rightTV, "field 'rightTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.Search();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.left_ib = null;
    target.search_bar = null;
    target.rightTV = null;
  }
}
