/*
 * Fills the four view fields of a MySignUpAdapter.ViewHolder from a sign-up row and clears them in
 * unbind. The holder's constructor reaches bind through ButterKnife.bind.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class MySignUpAdapter$ViewHolder$$ViewBinder<T extends MySignUpAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field name if the row layout lacks an id. castView
    // then narrows each found view to its field's declared type, so the view types in the layout
    // must match the ImageView and TextView fields.
    View view;
    view = finder.findRequiredView(source, R.id.sign_up_date_tv, "field 'sign_up_date_tv'");
    target.sign_up_date_tv = finder.castView(view, R.id.sign_up_date_tv, "field 'sign_up_date_tv'");
    view = finder.findRequiredView(source, R.id.product_iv, "field 'product_iv'");
    target.product_iv = finder.castView(view, R.id.product_iv, "field 'product_iv'");
    view = finder.findRequiredView(source, R.id.product_name_tv, "field 'product_name_tv'");
    target.product_name_tv = finder.castView(view, R.id.product_name_tv, "field 'product_name_tv'");
    view = finder.findRequiredView(source, R.id.status_iv, "field 'status_iv'");
    target.status_iv = finder.castView(view, R.id.status_iv, "field 'status_iv'");
  }

  @Override public void unbind(final T target) {
    target.sign_up_date_tv = null;
    target.product_iv = null;
    target.product_name_tv = null;
    target.status_iv = null;
  }
}
