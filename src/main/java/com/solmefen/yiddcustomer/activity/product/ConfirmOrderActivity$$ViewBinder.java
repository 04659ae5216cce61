/*
 * Binds the views of the order confirmation screen to fields of a ConfirmOrderActivity and sends
 * clicks from six of those views to the activity's single onClick method. bind looks up each view
 * by resource id in source, casts it into the matching target field, and adds a debouncing click
 * listener where a handler is wanted. unbind sets the fifteen bound fields back to null. The
 * activity's view fields hold views only between these two calls.
 */
package com.solmefen.yiddcustomer.activity.product;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.view.ToggleButton;

/**
 * Generic over T so that a subclass of ConfirmOrderActivity can reuse this binder for the
 * inherited fields.
 */
public class ConfirmOrderActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.product.ConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener must be attached right after its
        // own lookup and before view is reassigned.
        View view;
        view = finder.findRequiredView(source, R.id.setAddressLL, "field 'setAddressLL' and method 'onClick'");
        // castView checks the view against the field's declared type and throws with the field
        // description on a mismatch.
        target.setAddressLL = finder.castView(view, R.id.setAddressLL, "field 'setAddressLL'");
        // DebouncingOnClickListener drops further clicks that arrive before the current one is
        // handled, so a rapid double tap calls onClick once. The same onClick serves every
        // clickable view, so it must tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.addressLL, "field 'addressLL' and method 'onClick'");
        target.addressLL = finder.castView(view, R.id.addressLL, "field 'addressLL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.nameTV, "field 'nameTV'");
        target.nameTV = finder.castView(view, R.id.nameTV, "field 'nameTV'");
        view = finder.findRequiredView(source, R.id.phoneTV, "field 'phoneTV'");
        target.phoneTV = finder.castView(view, R.id.phoneTV, "field 'phoneTV'");
        view = finder.findRequiredView(source, R.id.addressTV, "field 'addressTV'");
        target.addressTV = finder.castView(view, R.id.addressTV, "field 'addressTV'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.payMethodTV, "field 'payMethodTV'");
        target.payMethodTV = finder.castView(view, R.id.payMethodTV, "field 'payMethodTV'");
        view = finder.findRequiredView(source, R.id.expressTV, "field 'expressTV'");
        target.expressTV = finder.castView(view, R.id.expressTV, "field 'expressTV'");
        view = finder.findRequiredView(source, R.id.totalNumTV, "field 'totalNumTV'");
        target.totalNumTV = finder.castView(view, R.id.totalNumTV, "field 'totalNumTV'");
        view = finder.findRequiredView(source, R.id.totalPriceTV, "field 'totalPriceTV'");
        target.totalPriceTV = finder.castView(view, R.id.totalPriceTV, "field 'totalPriceTV'");
        // The layout id default_tb and the field name toggleBtn differ, so searches for one will
        // not find the other.
        view = finder.findRequiredView(source, R.id.default_tb, "field 'toggleBtn'");
        target.toggleBtn = finder.castView(view, R.id.default_tb, "field 'toggleBtn'");
        view = finder.findRequiredView(source, R.id.payMethodLL, "field 'payMethodLL' and method 'onClick'");
        target.payMethodLL = finder.castView(view, R.id.payMethodLL, "field 'payMethodLL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.expressLL, "field 'expressLL' and method 'onClick'");
        target.expressLL = finder.castView(view, R.id.expressLL, "field 'expressLL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClick'");
        target.confirmBtn = finder.castView(view, R.id.confirmBtn, "field 'confirmBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.pointTV, "field 'pointTV'");
        target.pointTV = finder.castView(view, R.id.pointTV, "field 'pointTV'");
        // couponLL is looked up only to attach a click handler and has no field, so unbind below
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.couponLL, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.setAddressLL = null;
        target.addressLL = null;
        target.nameTV = null;
        target.phoneTV = null;
        target.addressTV = null;
        target.listView = null;
        target.payMethodTV = null;
        target.expressTV = null;
        target.totalNumTV = null;
        target.totalPriceTV = null;
        target.toggleBtn = null;
        target.payMethodLL = null;
        target.expressLL = null;
        target.confirmBtn = null;
        target.pointTV = null;
    }
}
