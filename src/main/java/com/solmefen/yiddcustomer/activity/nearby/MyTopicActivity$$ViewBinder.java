/*
 * Wires the add button in MyTopicActivity's layout to its AddTopic method. bind looks up the
 * required view and attaches a debouncing click listener that calls the method, so taps arriving
 * in quick succession are collapsed.
 */
package com.solmefen.yiddcustomer.activity.nearby;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class MyTopicActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.nearby.MyTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if add_btn is absent from source, and this description names the
    // AddTopic binding in that error.
    view = finder.findRequiredView(source, R.id.add_btn, "method 'AddTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AddTopic();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
