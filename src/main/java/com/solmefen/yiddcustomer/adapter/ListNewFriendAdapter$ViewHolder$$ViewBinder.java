/*
 * Looks up the five views of a new-friend list row by resource id and stores them in the matching
 * fields of a ListNewFriendAdapter.ViewHolder. The holder's fields can be read only after bind
 * runs, and unbind clears them so the row views are no longer held.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class ListNewFriendAdapter$ViewHolder$$ViewBinder<T extends ListNewFriendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent from source, so the row layout must contain
    // every one of these ids; castView then fits each view to its field's type.
    view = finder.findRequiredView(source, R.id.imageIV, "field 'imageIV'");
    target.imageIV = finder.castView(view, R.id.imageIV, "field 'imageIV'");
    view = finder.findRequiredView(source, R.id.nameTV, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.nameTV, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.agreeBtn, "field 'agreeBtn'");
    target.agreeBtn = finder.castView(view, R.id.agreeBtn, "field 'agreeBtn'");
    view = finder.findRequiredView(source, R.id.messageTV, "field 'messageTV'");
    target.messageTV = finder.castView(view, R.id.messageTV, "field 'messageTV'");
    view = finder.findRequiredView(source, R.id.statusTV, "field 'statusTV'");
    target.statusTV = finder.castView(view, R.id.statusTV, "field 'statusTV'");
  }

  @Override public void unbind(T target) {
    target.imageIV = null;
    target.nameTV = null;
    target.agreeBtn = null;
    target.messageTV = null;
    target.statusTV = null;
  }
}
