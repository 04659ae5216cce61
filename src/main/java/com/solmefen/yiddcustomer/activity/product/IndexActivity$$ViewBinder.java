/*
 * Binds an IndexActivity's list view and right-hand image button into its fields and sends button
 * clicks to Search(); unbind sets both fields back to null.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class IndexActivity$$ViewBinder<T extends IndexActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.index_list, "field 'index_list'");
    target.index_list = finder.castView(view, R.id.index_list, "field 'index_list'");
    view = finder.findRequiredView(source, R.id.right_ib, "field 'right_ib' and method 'Search'");
    target.right_ib = finder.castView(view, R.id.right_ib, "field 'right_ib'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.Search();
      }
    });
  }

  @Override public void unbind(T target) {
    target.index_list = null;
    target.right_ib = null;
  }
}
