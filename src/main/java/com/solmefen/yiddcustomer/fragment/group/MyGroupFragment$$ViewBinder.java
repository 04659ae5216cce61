/*
 * Wires clicks on two views in the fragment's layout to fragment methods: addGroupLL calls
 * addGroup and newGroupLL calls newGroup.
 */
package com.solmefen.yiddcustomer.fragment.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class MyGroupFragment$$ViewBinder<T extends MyGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent; the quoted method name goes into that error
    // message.
    view = finder.findRequiredView(source, R.id.addGroupLL, "method 'addGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addGroup();
      }
    });
    view = finder.findRequiredView(source, R.id.newGroupLL, "method 'newGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.newGroup();
      }
    });
  }

  /**
   * No target fields are assigned in bind, so unbind has nothing to reset.
   */
  @Override public void unbind(T target) {
  }
}
