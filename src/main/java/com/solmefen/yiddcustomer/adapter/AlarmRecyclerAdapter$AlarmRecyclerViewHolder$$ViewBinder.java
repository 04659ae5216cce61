/*
 * Binds the alarm cell's container layout, placeholder icon and time text to the matching fields
 * of an AlarmRecyclerViewHolder, and nulls them on unbind. findRequiredView throws when the cell
 * layout lacks one of these ids, so item_alarm_recycler must define all three.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class AlarmRecyclerAdapter$AlarmRecyclerViewHolder$$ViewBinder<T extends AlarmRecyclerAdapter.AlarmRecyclerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_rl, "field 'time_rl'");
    target.time_rl = finder.castView(view, R.id.time_rl, "field 'time_rl'");
    view = finder.findRequiredView(source, R.id.time_iv, "field 'time_iv'");
    target.time_iv = finder.castView(view, R.id.time_iv, "field 'time_iv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'time_tv'");
    target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
  }

  @Override public void unbind(T target) {
    target.time_rl = null;
    target.time_iv = null;
    target.time_tv = null;
  }
}
