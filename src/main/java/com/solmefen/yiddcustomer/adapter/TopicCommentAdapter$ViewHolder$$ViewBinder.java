/*
 * Binds the seven views of a topic comment row to the fields of a TopicCommentAdapter.ViewHolder,
 * and clears them again. bind looks up each view by id through ButterKnife's Finder and casts it
 * to the field's type. unbind nulls the same fields, so a field added to bind must also be added
 * there.
 */
package com.solmefen.yiddcustomer.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class TopicCommentAdapter$ViewHolder$$ViewBinder<T extends TopicCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error naming the field if the row has no view with this id,
    // so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.nickname_tv, "field 'nickname_tv'");
    // The cast target comes from the field's declared type; a view of the wrong kind fails with
    // the same field description.
    target.nickname_tv = finder.castView(view, R.id.nickname_tv, "field 'nickname_tv'");
    view = finder.findRequiredView(source, R.id.comment_content_tv, "field 'comment_content_tv'");
    target.comment_content_tv = finder.castView(view, R.id.comment_content_tv, "field 'comment_content_tv'");
    view = finder.findRequiredView(source, R.id.thumbup_num_tv, "field 'thumbup_num_tv'");
    target.thumbup_num_tv = finder.castView(view, R.id.thumbup_num_tv, "field 'thumbup_num_tv'");
    view = finder.findRequiredView(source, R.id.quote_comment_ib, "field 'quote_comment_ib'");
    target.quote_comment_ib = finder.castView(view, R.id.quote_comment_ib, "field 'quote_comment_ib'");
    view = finder.findRequiredView(source, R.id.thumbup_comment_ib, "field 'thumbup_comment_ib'");
    target.thumbup_comment_ib = finder.castView(view, R.id.thumbup_comment_ib, "field 'thumbup_comment_ib'");
    view = finder.findRequiredView(source, R.id.comment_ll, "field 'comment_ll'");
    target.comment_ll = finder.castView(view, R.id.comment_ll, "field 'comment_ll'");
    view = finder.findRequiredView(source, R.id.thumbup_ll, "field 'thumbup_ll'");
    target.thumbup_ll = finder.castView(view, R.id.thumbup_ll, "field 'thumbup_ll'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the holder's references to the row's views.
    target.nickname_tv = null;
    target.comment_content_tv = null;
    target.thumbup_num_tv = null;
    target.quote_comment_ib = null;
    target.thumbup_comment_ib = null;
    target.comment_ll = null;
    target.thumbup_ll = null;
  }
}
