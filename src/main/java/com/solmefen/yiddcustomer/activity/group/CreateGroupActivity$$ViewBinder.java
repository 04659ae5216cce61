/*
 * Connects the views of a CreateGroupActivity layout to its fields and click handlers, and clears
 * those fields again. bind looks up each required view by id under source, casts it into the
 * matching target field and, for clickable views, attaches a debouncing listener that calls the
 * target's handler method. unbind nulls every field that bind set, so bind must run once the
 * layout exists and unbind once the views are no longer used.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class CreateGroupActivity$$ViewBinder<T extends CreateGroupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view is reused for every lookup, so each listener has to be attached right after
   * its own lookup and before view is reassigned. The quoted description names the field and
   * method, and it is only used in the error raised when an id is not found.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_ll, "field 'invite_ll' and method 'invite'");
    target.invite_ll = finder.castView(view, R.id.invite_ll, "field 'invite_ll'");
    // DebouncingOnClickListener sends clicks to doClick and ignores further clicks until it
    // re-enables itself on a later main-thread pass, so a fast double tap calls invite once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.invite();
      }
    });
    view = finder.findRequiredView(source, R.id.group_location_tv, "field 'group_location_tv'");
    target.group_location_tv = finder.castView(view, R.id.group_location_tv, "field 'group_location_tv'");
    view = finder.findRequiredView(source, R.id.group_location_ll, "field 'group_location_ll' and method 'SelectGroupLocation'");
    target.group_location_ll = finder.castView(view, R.id.group_location_ll, "field 'group_location_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SelectGroupLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.group_nickname_et, "field 'group_nickname_et'");
    target.group_nickname_et = finder.castView(view, R.id.group_nickname_et, "field 'group_nickname_et'");
    view = finder.findRequiredView(source, R.id.group_brief_et, "field 'group_brief_et'");
    target.group_brief_et = finder.castView(view, R.id.group_brief_et, "field 'group_brief_et'");
    view = finder.findRequiredView(source, R.id.select_photo_iv, "field 'select_photo_iv' and method 'selectPhoto'");
    target.select_photo_iv = finder.castView(view, R.id.select_photo_iv, "field 'select_photo_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_fl, "field 'photo_fl'");
    target.photo_fl = finder.castView(view, R.id.photo_fl, "field 'photo_fl'");
    view = finder.findRequiredView(source, R.id.photo_iv, "field 'photo_iv'");
    target.photo_iv = finder.castView(view, R.id.photo_iv, "field 'photo_iv'");
    view = finder.findRequiredView(source, R.id.delete_photo_btn, "field 'delete_photo_btn'");
    target.delete_photo_btn = finder.castView(view, R.id.delete_photo_btn, "field 'delete_photo_btn'");
    view = finder.findRequiredView(source, R.id.num_tv, "field 'num_tv'");
    target.num_tv = finder.castView(view, R.id.num_tv, "field 'num_tv'");
    view = finder.findRequiredView(source, R.id.group_type_tv, "field 'group_type_tv'");
    target.group_type_tv = finder.castView(view, R.id.group_type_tv, "field 'group_type_tv'");
    view = finder.findRequiredView(source, R.id.group_type_ll, "field 'group_type_ll' and method 'SelectGroupType'");
    target.group_type_ll = finder.castView(view, R.id.group_type_ll, "field 'group_type_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SelectGroupType();
      }
    });
    // The field creat_group_tv is bound to the view with id rightTV, not to an id matching its own
    // name, and tapping that view calls Submmit.
    view = finder.findRequiredView(source, R.id.rightTV, "field 'creat_group_tv' and method 'Submmit'");
    target.creat_group_tv = finder.castView(view, R.id.rightTV, "field 'creat_group_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Submmit();
      }
    });
  }

  /**
   * Nulls every field bind assigned, including the clickable ones, so the target no longer holds
   * the views. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.invite_ll = null;
    target.group_location_tv = null;
    target.group_location_ll = null;
    target.group_nickname_et = null;
    target.group_brief_et = null;
    target.select_photo_iv = null;
    target.photo_fl = null;
    target.photo_iv = null;
    target.delete_photo_btn = null;
    target.num_tv = null;
    target.group_type_tv = null;
    target.group_type_ll = null;
    target.creat_group_tv = null;
  }
}
