/*
 * Binds and clears the title, image and content views of a MaterialListAdapter.ViewHolder. The
 * holder's constructor reaches bind through ButterKnife.bind, and unbind sets the three fields
 * back to null.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class MaterialListAdapter$ViewHolder$$ViewBinder<T extends MaterialListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the row layout, because findRequiredView fails with the quoted field
   * name when it is absent. castView then narrows the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.material_title_tv, "field 'material_title_tv'");
    target.material_title_tv = finder.castView(view, R.id.material_title_tv, "field 'material_title_tv'");
    view = finder.findRequiredView(source, R.id.material_iv, "field 'material_iv'");
    target.material_iv = finder.castView(view, R.id.material_iv, "field 'material_iv'");
    view = finder.findRequiredView(source, R.id.material_content_tv, "field 'material_content_tv'");
    target.material_content_tv = finder.castView(view, R.id.material_content_tv, "field 'material_content_tv'");
  }

  @Override public void unbind(final T target) {
    target.material_title_tv = null;
    target.material_iv = null;
    target.material_content_tv = null;
  }
}
