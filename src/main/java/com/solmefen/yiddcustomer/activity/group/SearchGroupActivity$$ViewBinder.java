/*
 * Binds SearchGroupActivity's search box, result list and the rightTV view. A debounced click on
 * rightTV calls search, and unbind nulls the three fields again.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class SearchGroupActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.group.SearchGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rightTV must be in the layout; the description names both the field and the search method
    // for the failure message.
    view = finder.findRequiredView(source, R.id.rightTV, "field 'rightTV' and method 'search'");
    target.rightTV = finder.castView(view, R.id.rightTV, "field 'rightTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.search_et, "field 'search_et'");
    target.search_et = finder.castView(view, R.id.search_et, "field 'search_et'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.rightTV = null;
    target.search_et = null;
    target.listView = null;
  }
}
