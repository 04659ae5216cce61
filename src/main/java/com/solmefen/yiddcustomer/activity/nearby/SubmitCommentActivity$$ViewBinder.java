/*
 * Binds a SubmitCommentActivity to its views: rightTV fills the rightTv field and calls
 * sendComment when clicked, and comment_content_et fills the field of the same name.
 */
package com.solmefen.yiddcustomer.activity.nearby;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class SubmitCommentActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.nearby.SubmitCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rightTV, "field 'rightTv' and method 'sendComment'");
    target.rightTv = finder.castView(view, R.id.rightTV, "field 'rightTv'");
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the main thread
    // has run, so a rapid double tap calls sendComment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_content_et, "field 'comment_content_et'");
    target.comment_content_et = finder.castView(view, R.id.comment_content_et, "field 'comment_content_et'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled here; the click listener set in bind stays on the rightTV view.
    target.rightTv = null;
    target.comment_content_et = null;
  }
}
