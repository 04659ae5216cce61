/*
 * Links a GroupListAdapter.ViewHolder to one group row: bind finds the avatar, name and distance
 * views by id and stores them in the holder, and unbind nulls those three fields.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solmefen.yiddcustomer.R;

public class GroupListAdapter$ViewHolder$$ViewBinder<T extends GroupListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the row has no view with this id, so a
    // row layout lacking any of the three ids breaks binding.
    view = finder.findRequiredView(source, R.id.group_avatar_iv, "field 'group_avatar_iv'");
    target.group_avatar_iv = finder.castView(view, R.id.group_avatar_iv, "field 'group_avatar_iv'");
    view = finder.findRequiredView(source, R.id.group_name_tv, "field 'group_name_tv'");
    target.group_name_tv = finder.castView(view, R.id.group_name_tv, "field 'group_name_tv'");
    view = finder.findRequiredView(source, R.id.placeTV, "field 'placeTV'");
    target.placeTV = finder.castView(view, R.id.placeTV, "field 'placeTV'");
  }

  @Override public void unbind(T target) {
    target.group_avatar_iv = null;
    target.group_name_tv = null;
    target.placeTV = null;
  }
}
