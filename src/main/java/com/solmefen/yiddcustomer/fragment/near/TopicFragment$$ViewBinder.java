/*
 * Binds TopicFragment's submit-topic layout to its submmit_topic_ll field and routes taps on it to
 * SubmitTopic through a debouncing listener, which drops rapid repeat clicks; unbind clears the
 * field so the fragment stops holding the view.
 */
package com.solmefen.yiddcustomer.fragment.near;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

// Generated code from Butter Knife. Do not modify!
public class TopicFragment$$ViewBinder<T extends TopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.submmit_topic_ll, "field 'submmit_topic_ll' and method 'SubmitTopic'");
    target.submmit_topic_ll = finder.castView(view, R.id.submmit_topic_ll, "field 'submmit_topic_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SubmitTopic();
      }
    });
  }

  @Override public void unbind(T target) {
    target.submmit_topic_ll = null;
  }
}
