/*
 * Wires a SearchFriendActivity to its layout. bind stores the search box and the result list in
 * the activity's fields and sends clicks on the rightTV view to the activity's onClick. unbind
 * sets both fields back to null.
 */
package com.solmefen.yiddcustomer.activity.friend;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class SearchFriendActivity$$ViewBinder<T extends SearchFriendActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_bar, "field 'searchBarET'");
        target.searchBarET = finder.castView(view, R.id.search_bar, "field 'searchBarET'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.rightTV, "method 'onClick'");
        // The debouncing listener ignores clicks that arrive in quick succession, so a fast double
        // tap starts only one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listener set in bind stays attached to the
        // rightTV view.
        target.searchBarET = null;
        target.listView = null;
    }
}
