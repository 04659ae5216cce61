/*
 * Connects HomeFragment's layout views to its fields and click handlers for ButterKnife. bind
 * looks up each id in source, casts the view into the matching field on target, and attaches
 * debounced click listeners that call launchIndexActivity, loginClick or ScanCode. unbind nulls
 * the same twelve fields, so after it runs the fragment no longer points into that view tree until
 * bind runs again.
 */
package com.solmefen.yiddcustomer.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for each lookup. Every lookup is required, so a layout missing any of
   * these ids makes binding fail with the quoted description instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.board_fl, "field 'board_fl'");
    target.board_fl = finder.castView(view, R.id.board_fl, "field 'board_fl'");
    view = finder.findRequiredView(source, R.id.type_ll, "field 'type_ll' and method 'launchIndexActivity'");
    target.type_ll = finder.castView(view, R.id.type_ll, "field 'type_ll'");
    // The type_ll click calls launchIndexActivity, which takes no view. The debouncing listener
    // keeps a fast double tap from firing the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.launchIndexActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.card_ll, "field 'card_ll' and method 'loginClick'");
    target.card_ll = finder.castView(view, R.id.card_ll, "field 'card_ll'");
    // card_ll, cart_ll, sign_ll and lottery_ib all call loginClick with the clicked view, and
    // loginClick picks its target screen by that view's id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.loginClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cart_ll, "field 'cart_ll' and method 'loginClick'");
    target.cart_ll = finder.castView(view, R.id.cart_ll, "field 'cart_ll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.loginClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sign_ll, "field 'sign_ll' and method 'loginClick'");
    target.sign_ll = finder.castView(view, R.id.sign_ll, "field 'sign_ll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.loginClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lottery_ib, "field 'lottery_ib' and method 'loginClick'");
    target.lottery_ib = finder.castView(view, R.id.lottery_ib, "field 'lottery_ib'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.loginClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recommand_bl_ib, "field 'recommand_bl_ib'");
    target.recommand_bl_ib = finder.castView(view, R.id.recommand_bl_ib, "field 'recommand_bl_ib'");
    view = finder.findRequiredView(source, R.id.recommand_br_ib, "field 'recommand_br_ib'");
    target.recommand_br_ib = finder.castView(view, R.id.recommand_br_ib, "field 'recommand_br_ib'");
    view = finder.findRequiredView(source, R.id.recommand_l_ib, "field 'recommand_l_ib'");
    target.recommand_l_ib = finder.castView(view, R.id.recommand_l_ib, "field 'recommand_l_ib'");
    view = finder.findRequiredView(source, R.id.recommand_t_ib, "field 'recommand_t_ib'");
    target.recommand_t_ib = finder.castView(view, R.id.recommand_t_ib, "field 'recommand_t_ib'");
    view = finder.findRequiredView(source, R.id.gossip_ll, "field 'gossip_ll'");
    target.gossip_ll = finder.castView(view, R.id.gossip_ll, "field 'gossip_ll'");
    view = finder.findRequiredView(source, R.id.sale_ll, "field 'sale_ll'");
    target.sale_ll = finder.castView(view, R.id.sale_ll, "field 'sale_ll'");
    // btn_qr_scan is looked up only to attach its click listener; it has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_qr_scan, "method 'ScanCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ScanCode();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.board_fl = null;
    target.type_ll = null;
    target.card_ll = null;
    target.cart_ll = null;
    target.sign_ll = null;
    target.lottery_ib = null;
    target.recommand_bl_ib = null;
    target.recommand_br_ib = null;
    target.recommand_l_ib = null;
    target.recommand_t_ib = null;
    target.gossip_ll = null;
    target.sale_ll = null;
  }
}
