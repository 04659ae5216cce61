/*
 * Wires ClerkFragment to its layout. bind finds the list, side bar and dialog text views by id in
 * source, casts each to its field's type and assigns it. No listeners are attached, and unbind
 * nulls the same three fields.
 */
package com.solmefen.yiddcustomer.fragment.friend;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.view.SideBar;

public class ClerkFragment$$ViewBinder<T extends ClerkFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.sideBar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sideBar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.dialogTV, "field 'dialogTV'");
    target.dialogTV = finder.castView(view, R.id.dialogTV, "field 'dialogTV'");
  }

  /**
   * Clearing these references lets the views be released after the fragment's view is destroyed.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.sideBar = null;
    target.dialogTV = null;
  }
}
