/*
 * Wires SubmitTopicActivity's view fields to views found by id in the given source, and routes
 * clicks on two of them to the activity's Submit and selectPhoto methods. bind must run before the
 * activity reads these fields, and unbind clears the seven fields it set. Each lookup is required,
 * so a layout missing any of these ids makes bind fail, with the quoted field description in the
 * error.
 */
package com.solmefen.yiddcustomer.activity.nearby;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class SubmitTopicActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.nearby.SubmitTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view backs both the rightTv field and the Submit handler, so the description names both
    // for the error message.
    view = finder.findRequiredView(source, R.id.rightTV, "field 'rightTv' and method 'Submit'");
    target.rightTv = finder.castView(view, R.id.rightTV, "field 'rightTv'");
    // The debouncing listener drops repeat taps that arrive before the previous click has been
    // handled, so a double tap does not call Submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Submit();
      }
    });
    view = finder.findRequiredView(source, R.id.topic_title_et, "field 'topic_title_et'");
    target.topic_title_et = finder.castView(view, R.id.topic_title_et, "field 'topic_title_et'");
    view = finder.findRequiredView(source, R.id.topic_content_et, "field 'topic_content_et'");
    target.topic_content_et = finder.castView(view, R.id.topic_content_et, "field 'topic_content_et'");
    view = finder.findRequiredView(source, R.id.select_photo_iv, "field 'select_photo_iv' and method 'selectPhoto'");
    target.select_photo_iv = finder.castView(view, R.id.select_photo_iv, "field 'select_photo_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.selectPhoto();
      }
    });
    // photo_fl, photo_iv and delete_photo_btn are bound as fields with no click handler here, so
    // any behaviour on them must be set up by the activity itself.
    view = finder.findRequiredView(source, R.id.photo_fl, "field 'photo_fl'");
    target.photo_fl = finder.castView(view, R.id.photo_fl, "field 'photo_fl'");
    view = finder.findRequiredView(source, R.id.photo_iv, "field 'photo_iv'");
    target.photo_iv = finder.castView(view, R.id.photo_iv, "field 'photo_iv'");
    view = finder.findRequiredView(source, R.id.delete_photo_btn, "field 'delete_photo_btn'");
    target.delete_photo_btn = finder.castView(view, R.id.delete_photo_btn, "field 'delete_photo_btn'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views, but the click listeners
    // stay on the views and still hold target.
    target.rightTv = null;
    target.topic_title_et = null;
    target.topic_content_et = null;
    target.select_photo_iv = null;
    target.photo_fl = null;
    target.photo_iv = null;
    target.delete_photo_btn = null;
  }
}
