/*
 * Binds a StoreListAdapter.ViewHolder, the step that ButterKnife.bind in the holder's constructor
 * leads to: each of the four ids is looked up in the inflated item_list_store row and cast to the
 * type of its field.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class StoreListAdapter$ViewHolder$$ViewBinder<T extends StoreListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only labels errors; a missing id or a view of the wrong type fails here
    // rather than later in getView.
    view = finder.findRequiredView(source, R.id.imageIV, "field 'imageIV'");
    target.imageIV = finder.castView(view, R.id.imageIV, "field 'imageIV'");
    view = finder.findRequiredView(source, R.id.titleTV, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.titleTV, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.contentTV, "field 'contentTV'");
    target.contentTV = finder.castView(view, R.id.contentTV, "field 'contentTV'");
    view = finder.findRequiredView(source, R.id.distanceTV, "field 'distanceTV'");
    target.distanceTV = finder.castView(view, R.id.distanceTV, "field 'distanceTV'");
  }

  @Override public void unbind(T target) {
    target.imageIV = null;
    target.titleTV = null;
    target.contentTV = null;
    target.distanceTV = null;
  }
}
