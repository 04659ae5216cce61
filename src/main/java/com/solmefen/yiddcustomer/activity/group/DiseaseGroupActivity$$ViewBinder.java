/*
 * Binds the single list view of a DiseaseGroupActivity layout into its field and clears it again
 * on unbind.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.view.View;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class DiseaseGroupActivity$$ViewBinder<T extends DiseaseGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.disease_group_list_view, "field 'disease_group_list_view'");
    target.disease_group_list_view = finder.castView(view, R.id.disease_group_list_view, "field 'disease_group_list_view'");
  }

  /**
   * Drops the list reference so the activity no longer holds the view.
   */
  @Override public void unbind(T target) {
    target.disease_group_list_view = null;
  }
}
