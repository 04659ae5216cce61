/*
 * Finds the five views that LotteryActivity marks with @Bind, casts each to its declared widget
 * type and stores it in the target's field. findRequiredView fails when an id is missing. The
 * start button also gets a debouncing click listener that calls startLottery, and unbind sets
 * those same five fields back to null.
 */
package com.solmefen.yiddcustomer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class LotteryActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.LotteryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.right_ib, "field 'right_ib'");
    target.right_ib = finder.<ImageButton>castView(view, R.id.right_ib, "field 'right_ib'");
    view = finder.findRequiredView(source, R.id.action_bar_rl, "field 'action_bar_rl'");
    target.action_bar_rl = finder.<RelativeLayout>castView(view, R.id.action_bar_rl, "field 'action_bar_rl'");
    view = finder.findRequiredView(source, R.id.lottery_pointer_iv, "field 'lottery_pointer_iv'");
    target.lottery_pointer_iv = finder.<ImageView>castView(view, R.id.lottery_pointer_iv, "field 'lottery_pointer_iv'");
    // One lookup serves both the field and the click method, so the description names both uses in
    // any error.
    view = finder.findRequiredView(source, R.id.start_lottery_btn, "field 'start_lottery_btn' and method 'startLottery'");
    target.start_lottery_btn = finder.<Button>castView(view, R.id.start_lottery_btn, "field 'start_lottery_btn'");
    // view still refers to the start button here, so the listener has to be attached before view
    // is reused for the time text.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.startLottery();
        }
      });
    view = finder.findRequiredView(source, R.id.lottery_time_tv, "field 'lottery_time_tv'");
    target.lottery_time_tv = finder.<TextView>castView(view, R.id.lottery_time_tv, "field 'lottery_time_tv'");
  }

  @Override public void unbind(T target) {
    // Clearing every bound field drops the activity's references to its views.
    target.right_ib = null;
    target.action_bar_rl = null;
    target.lottery_pointer_iv = null;
    target.start_lottery_btn = null;
    target.lottery_time_tv = null;
  }
}
