/*
 * Connects AreaActivity to its layout: bind finds the area list, the hint text and the province
 * and city buttons, and stores each in the activity's fields. The two buttons also act as
 * breadcrumbs, sending clicks to provincereset and cityreset. unbind clears all four fields.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class AreaActivity$$ViewBinder<T extends AreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list gets no listener here; AreaActivity attaches itself as the item listener in
    // initView.
    view = finder.findRequiredView(source, R.id.area_list_view, "field 'area_list_view'");
    target.area_list_view = finder.castView(view, R.id.area_list_view, "field 'area_list_view'");
    view = finder.findRequiredView(source, R.id.area_hint_tv, "field 'area_hint_tv'");
    target.area_hint_tv = finder.castView(view, R.id.area_hint_tv, "field 'area_hint_tv'");
    view = finder.findRequiredView(source, R.id.area_city_btn, "field 'area_city_btn' and method 'cityreset'");
    target.area_city_btn = finder.castView(view, R.id.area_city_btn, "field 'area_city_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cityreset();
      }
    });
    // Tapping the province label calls provincereset, which goes back to the province list.
    view = finder.findRequiredView(source, R.id.area_province_btn, "field 'area_province_btn' and method 'provincereset'");
    target.area_province_btn = finder.castView(view, R.id.area_province_btn, "field 'area_province_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.provincereset();
      }
    });
  }

  /**
   * Only the four stored fields are released; the click listeners stay on the buttons.
   */
  @Override public void unbind(T target) {
    target.area_list_view = null;
    target.area_hint_tv = null;
    target.area_city_btn = null;
    target.area_province_btn = null;
  }
}
