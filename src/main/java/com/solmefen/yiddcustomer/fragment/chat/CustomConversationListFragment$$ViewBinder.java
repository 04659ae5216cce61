/*
 * Wires CustomConversationListFragment to its inflated layout. bind looks up each required view by
 * id in source, casts it to the target field's type and assigns it. For the two buttons it also
 * attaches click listeners that forward to the fragment's handler methods. unbind clears the view
 * fields again.
 */
package com.solmefen.yiddcustomer.fragment.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class CustomConversationListFragment$$ViewBinder<T extends CustomConversationListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text names the field in
    // that failure message.
    view = finder.findRequiredView(source, R.id.not_sign_view, "field 'notSignView'");
    target.notSignView = finder.castView(view, R.id.not_sign_view, "field 'notSignView'");
    view = finder.findRequiredView(source, R.id.conversation_list, "field 'conversationListView'");
    target.conversationListView = finder.castView(view, R.id.conversation_list, "field 'conversationListView'");
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'actionBarTitle'");
    target.actionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'actionBarTitle'");
    // One view serves both a field and a click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.right_ib, "field 'actionBarRightButton' and method 'actionBarRightButtonOnClick'");
    target.actionBarRightButton = finder.castView(view, R.id.right_ib, "field 'actionBarRightButton'");
    // The debouncing listener drops rapid repeat taps, so actionBarRightButtonOnClick runs once
    // per burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.actionBarRightButtonOnClick();
      }
    });
    // This button has a listener only and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.goto_sign_in_button, "method 'gotoSignInButtonOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoSignInButtonOnClick();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.notSignView = null;
    target.conversationListView = null;
    target.actionBarTitle = null;
    target.actionBarRightButton = null;
  }
}
