/*
 * Fills the seven view fields of an order row's holder. Each id is looked up as a required view in
 * the source and cast to the field's type, so a missing or mistyped view fails at bind time
 * instead of surfacing later as a null. unbind clears the same fields so the holder stops
 * referencing the row's views.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class OrderListAdapter$ViewHolder$$ViewBinder<T extends OrderListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.statusLL, "field 'statusLL'");
    target.statusLL = finder.castView(view, R.id.statusLL, "field 'statusLL'");
    view = finder.findRequiredView(source, R.id.statusTV, "field 'statusTV'");
    target.statusTV = finder.castView(view, R.id.statusTV, "field 'statusTV'");
    // The field is named listView but is bound from the listViewFS id. The error message names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.listViewFS, "field 'listView'");
    target.listView = finder.castView(view, R.id.listViewFS, "field 'listView'");
    view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
    target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
    view = finder.findRequiredView(source, R.id.button3, "field 'button3'");
    target.button3 = finder.castView(view, R.id.button3, "field 'button3'");
    view = finder.findRequiredView(source, R.id.line1V, "field 'line1V'");
    // No cast is needed here because line1V is declared as a plain View.
    target.line1V = view;
    view = finder.findRequiredView(source, R.id.buttonLL, "field 'buttonLL'");
    target.buttonLL = finder.castView(view, R.id.buttonLL, "field 'buttonLL'");
  }

  @Override public void unbind(T target) {
    target.statusLL = null;
    target.statusTV = null;
    target.listView = null;
    target.button2 = null;
    target.button3 = null;
    target.line1V = null;
    target.buttonLL = null;
  }
}
