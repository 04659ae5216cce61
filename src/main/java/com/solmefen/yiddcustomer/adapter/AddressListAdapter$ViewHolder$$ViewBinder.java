/*
 * Binds the four views of an address list row to the matching fields of its ViewHolder through
 * ButterKnife's Finder, and nulls those fields on unbind. Each lookup uses findRequiredView, which
 * throws when the row layout lacks that id, so item_list_address must define all four.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class AddressListAdapter$ViewHolder$$ViewBinder<T extends AddressListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_user_tv, "field 'address_user_tv'");
    target.address_user_tv = finder.castView(view, R.id.address_user_tv, "field 'address_user_tv'");
    view = finder.findRequiredView(source, R.id.address_mobile_tv, "field 'address_mobile_tv'");
    target.address_mobile_tv = finder.castView(view, R.id.address_mobile_tv, "field 'address_mobile_tv'");
    view = finder.findRequiredView(source, R.id.address_location_tv, "field 'address_location_tv'");
    target.address_location_tv = finder.castView(view, R.id.address_location_tv, "field 'address_location_tv'");
    view = finder.findRequiredView(source, R.id.address_ll, "field 'address_ll'");
    target.address_ll = finder.castView(view, R.id.address_ll, "field 'address_ll'");
  }

  /**
   * Clears every bound field so the holder no longer holds references to the row's views.
   */
  @Override public void unbind(T target) {
    target.address_user_tv = null;
    target.address_mobile_tv = null;
    target.address_location_tv = null;
    target.address_ll = null;
  }
}
