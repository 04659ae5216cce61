/*
 * ButterKnife binder for PayMethodDialog: bind finds the required listView view in source and
 * casts it into the dialog's field, and unbind sets that field back to null.
 */
package com.solmefen.yiddcustomer.view;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class PayMethodDialog$$ViewBinder<T extends PayMethodDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
