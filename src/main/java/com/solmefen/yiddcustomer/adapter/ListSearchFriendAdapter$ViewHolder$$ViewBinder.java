/*
 * Fills the four view fields of a ListSearchFriendAdapter.ViewHolder by looking up each id in
 * source through ButterKnife's Finder, and nulls those fields again on unbind.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class ListSearchFriendAdapter$ViewHolder$$ViewBinder<T extends ListSearchFriendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout lacking any of these ids makes bind fail instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.avatarIV, "field 'avatarIV'");
    target.avatarIV = finder.castView(view, R.id.avatarIV, "field 'avatarIV'");
    view = finder.findRequiredView(source, R.id.iconIV, "field 'iconIV'");
    target.iconIV = finder.castView(view, R.id.iconIV, "field 'iconIV'");
    view = finder.findRequiredView(source, R.id.nameTV, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.nameTV, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.placeTV, "field 'placeTV'");
    target.placeTV = finder.castView(view, R.id.placeTV, "field 'placeTV'");
  }

  /**
   * Clearing the fields lets the holder outlive its row without keeping the views reachable.
   */
  @Override public void unbind(T target) {
    target.avatarIV = null;
    target.iconIV = null;
    target.nameTV = null;
    target.placeTV = null;
  }
}
