/*
 * Binds the POI row holder's check mark, name and address views by looking each one up as a
 * required view in the source and casting it. unbind then releases all three references.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

/**
 * A missing id in poi_list_item_view makes bind throw, naming the field in its message.
 */
public class POIInfoListAdapter$ViewHolder$$ViewBinder<T extends POIInfoListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checked_image, "field 'checkedImage'");
    target.checkedImage = finder.castView(view, R.id.checked_image, "field 'checkedImage'");
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.name_text_view, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.address_text_view, "field 'addressTextView'");
    target.addressTextView = finder.castView(view, R.id.address_text_view, "field 'addressTextView'");
  }

  @Override public void unbind(T target) {
    target.checkedImage = null;
    target.nameTextView = null;
    target.addressTextView = null;
  }
}
