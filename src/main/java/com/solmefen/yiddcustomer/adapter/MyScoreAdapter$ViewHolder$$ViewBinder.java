/*
 * Fills the five view fields of a MyScoreAdapter.ViewHolder from a score row and sets them back to
 * null in unbind. ButterKnife.bind in the holder's constructor is what calls bind.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class MyScoreAdapter$ViewHolder$$ViewBinder<T extends MyScoreAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id is required, and a missing one fails with the quoted field name. castView narrows
    // each found view to its field's declared type.
    view = finder.findRequiredView(source, R.id.score_type_iv, "field 'score_type_iv'");
    target.score_type_iv = finder.castView(view, R.id.score_type_iv, "field 'score_type_iv'");
    view = finder.findRequiredView(source, R.id.score_type_line, "field 'score_type_line'");
    // score_type_line is declared as a plain View, so the found view is assigned directly with no
    // cast.
    target.score_type_line = view;
    view = finder.findRequiredView(source, R.id.score_tv, "field 'score_tv'");
    target.score_tv = finder.castView(view, R.id.score_tv, "field 'score_tv'");
    view = finder.findRequiredView(source, R.id.remark_tv, "field 'remark_tv'");
    target.remark_tv = finder.castView(view, R.id.remark_tv, "field 'remark_tv'");
    view = finder.findRequiredView(source, R.id.updateTime_tv, "field 'updateTime_tv'");
    target.updateTime_tv = finder.castView(view, R.id.updateTime_tv, "field 'updateTime_tv'");
  }

  @Override public void unbind(final T target) {
    target.score_type_iv = null;
    target.score_type_line = null;
    target.score_tv = null;
    target.remark_tv = null;
    target.updateTime_tv = null;
  }
}
