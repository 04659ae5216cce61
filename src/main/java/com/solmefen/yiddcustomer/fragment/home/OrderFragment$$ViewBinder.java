/*
 * Binds an OrderFragment's order list, the two layouts that swap between list and empty state, and
 * a click handler on the go-buy button that calls goBuy; unbind releases the three view fields.
 */
package com.solmefen.yiddcustomer.fragment.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.haveLL, "field 'haveLL'");
    target.haveLL = finder.castView(view, R.id.haveLL, "field 'haveLL'");
    view = finder.findRequiredView(source, R.id.noneLL, "field 'noneLL'");
    target.noneLL = finder.castView(view, R.id.noneLL, "field 'noneLL'");
    view = finder.findRequiredView(source, R.id.goBuyBtn, "method 'goBuy'");
    // The debouncing listener ignores taps that arrive while a previous click is still being
    // handled, so a quick double tap calls goBuy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBuy(p0);
      }
    });
  }

  /**
   * Only field references are cleared here; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.haveLL = null;
    target.noneLL = null;
  }
}
