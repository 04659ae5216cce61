/*
 * Binds ProductGroupActivity's list field to the view with id product_group_list_view;
 * findRequiredView fails if the layout lacks that view, and unbind clears the field so the
 * activity no longer holds the view.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class ProductGroupActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.group.ProductGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_group_list_view, "field 'product_group_list_view'");
    target.product_group_list_view = finder.castView(view, R.id.product_group_list_view, "field 'product_group_list_view'");
  }

  @Override public void unbind(T target) {
    target.product_group_list_view = null;
  }
}
