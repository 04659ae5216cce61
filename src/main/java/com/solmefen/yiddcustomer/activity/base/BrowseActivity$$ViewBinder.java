/*
 * Puts the layout's browse_wv web view into the BrowseActivity field of the same name when
 * binding. It sets that field back to null when unbinding, so the activity no longer holds the
 * view.
 */
package com.solmefen.yiddcustomer.activity.base;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class BrowseActivity$$ViewBinder<T extends BrowseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.browse_wv, "field 'browse_wv'");
    target.browse_wv = finder.castView(view, R.id.browse_wv, "field 'browse_wv'");
  }

  @Override
  public void unbind(T target) {
    target.browse_wv = null;
  }
}
