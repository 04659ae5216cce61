/*
 * Wires ModifyGroupActivity's views for ButterKnife. bind looks up each required view in source by
 * id and casts it into the matching target field. It also attaches debounced click listeners that
 * call submmit and SelectGroupLocation. unbind nulls the same seven fields, so the activity no
 * longer holds references to the views.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class ModifyGroupActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.group.ModifyGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id, and the string names the
    // field in that error. castView then turns the view into the field's declared type.
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatar_iv'");
    target.avatar_iv = finder.castView(view, R.id.avatar_iv, "field 'avatar_iv'");
    view = finder.findRequiredView(source, R.id.group_brief_tv, "field 'group_brief_tv'");
    target.group_brief_tv = finder.castView(view, R.id.group_brief_tv, "field 'group_brief_tv'");
    // One lookup serves both the field and the click handler, which is why the description names
    // the method too.
    view = finder.findRequiredView(source, R.id.group_func_btn, "field 'group_func_btn' and method 'submmit'");
    target.group_func_btn = finder.castView(view, R.id.group_func_btn, "field 'group_func_btn'");
    // The debouncing listener drops a click that comes in quick succession after another, so a
    // double tap does not call submmit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submmit();
      }
    });
    view = finder.findRequiredView(source, R.id.avatar_ll, "field 'avatar_ll'");
    target.avatar_ll = finder.castView(view, R.id.avatar_ll, "field 'avatar_ll'");
    view = finder.findRequiredView(source, R.id.brief_ll, "field 'brief_ll'");
    target.brief_ll = finder.castView(view, R.id.brief_ll, "field 'brief_ll'");
    view = finder.findRequiredView(source, R.id.group_location_tv, "field 'group_location_tv'");
    target.group_location_tv = finder.castView(view, R.id.group_location_tv, "field 'group_location_tv'");
    view = finder.findRequiredView(source, R.id.group_location_ll, "field 'group_location_ll' and method 'SelectGroupLocation'");
    target.group_location_ll = finder.castView(view, R.id.group_location_ll, "field 'group_location_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SelectGroupLocation();
      }
    });
  }

  /**
   * Clears exactly the fields set in bind; it leaves the click listeners on the views.
   */
  @Override public void unbind(T target) {
    target.avatar_iv = null;
    target.group_brief_tv = null;
    target.group_func_btn = null;
    target.avatar_ll = null;
    target.brief_ll = null;
    target.group_location_tv = null;
    target.group_location_ll = null;
  }
}
