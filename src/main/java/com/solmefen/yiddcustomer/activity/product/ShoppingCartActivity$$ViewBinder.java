/*
 * Wires the shopping cart screen's views into a ShoppingCartActivity: bind looks up each view by
 * id inside source, stores it in the matching target field and routes taps on rightTV, deleteBtn,
 * confirmBtn and goBuyBtn to the target's one onClick method. bind has to run before the activity
 * touches these fields, and unbind afterwards sets the seven fields back to null.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class ShoppingCartActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.product.ShoppingCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description text if the id is absent from the source
    // layout, so every id bound here must exist in it.
    view = finder.findRequiredView(source, R.id.rightTV, "field 'rightTV' and method 'onClick'");
    target.rightTV = finder.castView(view, R.id.rightTV, "field 'rightTV'");
    // The debouncing listener keeps rapid repeated taps from reaching onClick more than once in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // All four listeners call this same onClick, so it must tell the buttons apart by the view
        // it receives.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = finder.castView(view, R.id.deleteBtn, "field 'deleteBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.orderMenu, "field 'orderMenu'");
    // orderMenu is stored without castView, so the field holds the view as a plain View.
    target.orderMenu = view;
    view = finder.findRequiredView(source, R.id.totalPriceTV, "field 'totalPriceTV'");
    target.totalPriceTV = finder.castView(view, R.id.totalPriceTV, "field 'totalPriceTV'");
    view = finder.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = finder.castView(view, R.id.confirmBtn, "field 'confirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.haveLL, "field 'haveLL'");
    target.haveLL = finder.castView(view, R.id.haveLL, "field 'haveLL'");
    view = finder.findRequiredView(source, R.id.noneLL, "field 'noneLL'");
    target.noneLL = finder.castView(view, R.id.noneLL, "field 'noneLL'");
    // goBuyBtn gets a click listener but no field, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.goBuyBtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.rightTV = null;
    target.deleteBtn = null;
    target.orderMenu = null;
    target.totalPriceTV = null;
    target.confirmBtn = null;
    target.haveLL = null;
    target.noneLL = null;
  }
}
