/*
 * Sets the one index_name_tv text view of a ListIndexAdapter.ViewHolder from the source view in
 * bind, and nulls it in unbind so the holder no longer refers to the row's view.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solmefen.yiddcustomer.R;

public class ListIndexAdapter$ViewHolder$$ViewBinder<T extends ListIndexAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_name_tv, "field 'index_name_tv'");
    target.index_name_tv = finder.castView(view, R.id.index_name_tv, "field 'index_name_tv'");
  }

  @Override public void unbind(T target) {
    target.index_name_tv = null;
  }
}
