/*
 * Fills the three view fields of a MaterialCategoryGridAdapter.ViewHolder from a grid cell and
 * sets them back to null in unbind. The holder's constructor reaches bind through
 * ButterKnife.bind.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class MaterialCategoryGridAdapter$ViewHolder$$ViewBinder<T extends MaterialCategoryGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a cell layout that lacks one of these ids fails
   * at binding time with the quoted field name in its message. castView then narrows the found
   * view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category'");
    target.tv_category = finder.castView(view, R.id.tv_category, "field 'tv_category'");
    view = finder.findRequiredView(source, R.id.iv_category, "field 'iv_category'");
    target.iv_category = finder.castView(view, R.id.iv_category, "field 'iv_category'");
    view = finder.findRequiredView(source, R.id.material_grid_rl, "field 'material_grid_rl'");
    target.material_grid_rl = finder.castView(view, R.id.material_grid_rl, "field 'material_grid_rl'");
  }

  @Override public void unbind(final T target) {
    target.tv_category = null;
    target.iv_category = null;
    target.material_grid_rl = null;
  }
}
