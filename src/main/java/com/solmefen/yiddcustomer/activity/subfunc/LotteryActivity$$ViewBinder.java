/*
 * Binds LotteryActivity's five view fields to the views with the matching ids found in source
 * through the Finder, and hooks the start button's click to startLottery. unbind later clears the
 * same five fields.
 */
package com.solmefen.yiddcustomer.activity.subfunc;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class LotteryActivity$$ViewBinder<T extends LotteryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no view with this id exists in source. The quoted text names the
    // field (and, for the start button, the method) in that failure message.
    view = finder.findRequiredView(source, R.id.right_ib, "field 'right_ib'");
    target.right_ib = finder.castView(view, R.id.right_ib, "field 'right_ib'");
    view = finder.findRequiredView(source, R.id.action_bar_ll, "field 'action_bar_ll'");
    target.action_bar_ll = finder.castView(view, R.id.action_bar_ll, "field 'action_bar_ll'");
    view = finder.findRequiredView(source, R.id.lottery_pointer_iv, "field 'lottery_pointer_iv'");
    target.lottery_pointer_iv = finder.castView(view, R.id.lottery_pointer_iv, "field 'lottery_pointer_iv'");
    view = finder.findRequiredView(source, R.id.start_lottery_btn, "field 'start_lottery_btn' and method 'startLottery'");
    target.start_lottery_btn = finder.castView(view, R.id.start_lottery_btn, "field 'start_lottery_btn'");
    // The debouncing listener collapses rapid repeat taps into one doClick, so startLottery does
    // not fire several times for one burst of taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startLottery();
        }
      });
    view = finder.findRequiredView(source, R.id.lottery_time_tv, "field 'lottery_time_tv'");
    target.lottery_time_tv = finder.castView(view, R.id.lottery_time_tv, "field 'lottery_time_tv'");
  }

  /**
   * Only the fields are nulled. The click listener set in bind stays on the button view itself.
   */
  @Override public void unbind(T target) {
    target.right_ib = null;
    target.action_bar_ll = null;
    target.lottery_pointer_iv = null;
    target.start_lottery_btn = null;
    target.lottery_time_tv = null;
  }
}
