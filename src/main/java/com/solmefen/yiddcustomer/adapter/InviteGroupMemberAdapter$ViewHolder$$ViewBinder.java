/*
 * Links an InviteGroupMemberAdapter.ViewHolder to one invite row. bind finds seven views by id in
 * the source and stores each in the matching holder field: a catalog container and its label, an
 * icon, an avatar, a name, an invite indicator and a line view. unbind nulls all seven so the
 * holder drops the row's views.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.solmefen.yiddcustomer.R;

public class InviteGroupMemberAdapter$ViewHolder$$ViewBinder<T extends InviteGroupMemberAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.catalogLL, "field 'catalogLL'");
    target.catalogLL = finder.castView(view, R.id.catalogLL, "field 'catalogLL'");
    view = finder.findRequiredView(source, R.id.catalogTV, "field 'catalogTV'");
    target.catalogTV = finder.castView(view, R.id.catalogTV, "field 'catalogTV'");
    view = finder.findRequiredView(source, R.id.iconIV, "field 'iconIV'");
    target.iconIV = finder.castView(view, R.id.iconIV, "field 'iconIV'");
    view = finder.findRequiredView(source, R.id.avatarIV, "field 'avatarIV'");
    target.avatarIV = finder.castView(view, R.id.avatarIV, "field 'avatarIV'");
    view = finder.findRequiredView(source, R.id.nameTV, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.nameTV, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.isInviteIV, "field 'isInviteIV'");
    target.isInviteIV = finder.castView(view, R.id.isInviteIV, "field 'isInviteIV'");
    // lineV is assigned the found View directly, so its field holds a View of any kind; the other
    // six go through castView, which fails, naming the quoted field, when the view's type does not
    // fit the field.
    view = finder.findRequiredView(source, R.id.lineV, "field 'lineV'");
    target.lineV = view;
  }

  @Override public void unbind(T target) {
    target.catalogLL = null;
    target.catalogTV = null;
    target.iconIV = null;
    target.avatarIV = null;
    target.nameTV = null;
    target.isInviteIV = null;
    target.lineV = null;
  }
}
