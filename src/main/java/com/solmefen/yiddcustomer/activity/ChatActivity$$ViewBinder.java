/*
 * Connects the layout's R.id.button to ChatActivity.startChat. findRequiredView fails if that view
 * is missing. unbind has nothing to clear because no fields are bound.
 */
package com.solmefen.yiddcustomer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class ChatActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button, "method 'startChat'");
    // The debouncing listener drops rapid repeat clicks, so startChat is not called twice for one
    // tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.startChat();
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
