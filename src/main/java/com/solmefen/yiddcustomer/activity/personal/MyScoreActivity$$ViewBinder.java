/*
 * Binds MyScoreActivity's back button and score text view by id from source. Back-button clicks
 * are debounced and forwarded to Back. unbind nulls both fields.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class MyScoreActivity$$ViewBinder<T extends MyScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener, so the description names both.
    view = finder.findRequiredView(source, R.id.score_back_btn, "field 'score_back_btn' and method 'Back'");
    target.score_back_btn = finder.castView(view, R.id.score_back_btn, "field 'score_back_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Back();
      }
    });
    // view is reused for the next lookup once the back button's listener is attached.
    view = finder.findRequiredView(source, R.id.score_tv, "field 'score_tv'");
    target.score_tv = finder.castView(view, R.id.score_tv, "field 'score_tv'");
  }

  @Override
  public void unbind(T target) {
    // The listener set in bind stays on the button; only the two fields are cleared.
    target.score_back_btn = null;
    target.score_tv = null;
  }
}
