/*
 * Wires PersonalFragment to its layout. It looks up five views by id and stores them in the
 * fragment's fields, and it attaches click listeners that send six ids to loginClick and three to
 * localClick. bind must run before the fragment touches those fields, and unbind clears them
 * again.
 */
package com.solmefen.yiddcustomer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field or method description in its message if the id
    // is missing from the layout, and castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profile_image'");
    target.profile_image = finder.castView(view, R.id.profile_image, "field 'profile_image'");
    view = finder.findRequiredView(source, R.id.profile_name_tv, "field 'profile_name_tv'");
    target.profile_name_tv = finder.castView(view, R.id.profile_name_tv, "field 'profile_name_tv'");
    view = finder.findRequiredView(source, R.id.score_tv, "field 'score_tv'");
    target.score_tv = finder.castView(view, R.id.score_tv, "field 'score_tv'");
    view = finder.findRequiredView(source, R.id.cart_tv, "field 'cart_tv'");
    target.cart_tv = finder.castView(view, R.id.cart_tv, "field 'cart_tv'");
    view = finder.findRequiredView(source, R.id.card_tv, "field 'card_tv'");
    target.card_tv = finder.castView(view, R.id.card_tv, "field 'card_tv'");
    // Each listener is a DebouncingOnClickListener, which drops a repeat click that arrives before
    // the previous one has been handled. All six ids here reach the same loginClick, which tells
    // them apart by view id.
    view = finder.findRequiredView(source, R.id.personalLL, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.score_LL, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shoppingCartLL, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.location_ll, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_LL, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_ll, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loginClick(p0);
      }
    });
    // These three ids go to localClick, which does not check for a logged-in user.
    view = finder.findRequiredView(source, R.id.about_ll, "method 'localClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.localClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.version_ll, "method 'localClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.localClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_ll, "method 'localClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.localClick(p0);
      }
    });
  }

  /**
   * Only the five view fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.profile_image = null;
    target.profile_name_tv = null;
    target.score_tv = null;
    target.cart_tv = null;
    target.card_tv = null;
  }
}
