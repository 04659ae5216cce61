/*
 * Wires the invite-friend screen's views into the activity: bind looks up each required view by id
 * from the source, casts it into the target's matching field, and attaches a click handler to
 * inviteTV, while unbind clears the same six fields so the activity keeps no view references.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class GroupInviteFriendActivity$$ViewBinder<T extends GroupInviteFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this quoted description if the id is absent from the layout, so
    // each of these views must exist.
    view = finder.findRequiredView(source, R.id.inviteTV, "field 'inviteTV' and method 'addFriends'");
    target.inviteTV = finder.castView(view, R.id.inviteTV, "field 'inviteTV'");
    // The debouncing listener ignores clicks arriving right after another, so a quick double tap
    // runs addFriends once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFriends();
      }
    });
    view = finder.findRequiredView(source, R.id.countTV, "field 'countTV'");
    target.countTV = finder.castView(view, R.id.countTV, "field 'countTV'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.sideBar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sideBar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.dialogTV, "field 'dialogTV'");
    target.dialogTV = finder.castView(view, R.id.dialogTV, "field 'dialogTV'");
    view = finder.findRequiredView(source, R.id.searchET, "field 'searchET'");
    target.searchET = finder.castView(view, R.id.searchET, "field 'searchET'");
  }

  /**
   * Nulling the fields lets the views be released along with their layout.
   */
  @Override public void unbind(T target) {
    target.inviteTV = null;
    target.countTV = null;
    target.listView = null;
    target.sideBar = null;
    target.dialogTV = null;
    target.searchET = null;
  }
}
