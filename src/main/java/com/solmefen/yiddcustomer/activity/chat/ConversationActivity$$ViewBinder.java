/*
 * Connects a conversation screen's header views to its fields. bind looks up each view by id and
 * casts it to the field's declared type, and unbind clears both fields.
 */
package com.solmefen.yiddcustomer.activity.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class ConversationActivity$$ViewBinder<T extends ConversationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.right_ib, "field 'right_ib'");
    target.right_ib = finder.castView(view, R.id.right_ib, "field 'right_ib'");
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.action_bar_title, "field 'titleTV'");
  }

  @Override public void unbind(T target) {
    target.right_ib = null;
    target.titleTV = null;
  }
}
