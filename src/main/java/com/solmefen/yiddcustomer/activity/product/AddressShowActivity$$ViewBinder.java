/*
 * Connects AddressShowActivity to its layout: bind finds five views, stores them in the activity's
 * fields and attaches listeners. List item taps and long presses go to the activity's list
 * handlers, and both add buttons go to addAddress. unbind clears the same five fields so the views
 * are no longer held.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class AddressShowActivity$$ViewBinder<T extends AddressShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_swipe_address_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.id_swipe_address_layout, "field 'mSwipeRefreshLayout'");
    // One list view feeds three targets: the field, the tap handler and the long-press handler,
    // which is why both listeners are attached to the same view below.
    view = finder.findRequiredView(source, R.id.address_list_view, "field 'address_list_view', method 'onItemClick', and method 'onItemLongClick'");
    target.address_list_view = finder.castView(view, R.id.address_list_view, "field 'address_list_view'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3
        ) {
          // The activity's boolean is returned unchanged; true tells the list that the long press
          // was handled, so no ordinary tap is also delivered.
          return target.onItemLongClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.new_address_btn, "field 'new_address_btn' and method 'addAddress'");
    target.new_address_btn = finder.castView(view, R.id.new_address_btn, "field 'new_address_btn'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before the previous one has been
    // handled, so a double tap does not open two add screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.empty_address_ll, "field 'empty_address_ll'");
    target.empty_address_ll = finder.castView(view, R.id.empty_address_ll, "field 'empty_address_ll'");
    view = finder.findRequiredView(source, R.id.data_ll, "field 'data_ll'");
    target.data_ll = finder.castView(view, R.id.data_ll, "field 'data_ll'");
    // The empty-state add button is not stored in a field and only gets a listener, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.empty_add_btn, "method 'addAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addAddress();
      }
    });
  }

  /**
   * Only the stored fields are nulled; listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.address_list_view = null;
    target.new_address_btn = null;
    target.empty_address_ll = null;
    target.data_ll = null;
  }
}
