/*
 * Connects the about screen's text view to its activity. bind looks up about_info_tv by id in the
 * source and stores it in the target's field, and unbind sets that field back to null.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class AboutActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.personal.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, and the quoted text names the field in
    // that failure message.
    view = finder.findRequiredView(source, R.id.about_info_tv, "field 'about_info_tv'");
    target.about_info_tv = finder.castView(view, R.id.about_info_tv, "field 'about_info_tv'");
  }

  @Override public void unbind(T target) {
    target.about_info_tv = null;
  }
}
