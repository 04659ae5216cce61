/*
 * Binds TopicDetailActivity's write_comment_rl field to its view in the source, calls AddComment
 * on a debounced click, and clears that single field on unbind.
 */
package com.solmefen.yiddcustomer.activity.nearby;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class TopicDetailActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.nearby.TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so bind throws if the layout lacks write_comment_rl, using this
    // text in the message.
    view = finder.findRequiredView(source, R.id.write_comment_rl, "field 'write_comment_rl' and method 'AddComment'");
    target.write_comment_rl = finder.castView(view, R.id.write_comment_rl, "field 'write_comment_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.AddComment();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.write_comment_rl = null;
  }
}
