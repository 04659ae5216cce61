/*
 * Attaches the list view in a NewFriendActivity's layout to its listView field in bind, and sets
 * that field back to null in unbind so the activity stops referring to the view.
 */
package com.solmefen.yiddcustomer.activity.friend;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class NewFriendActivity$$ViewBinder<T extends NewFriendActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the layout has no view with this
        // id, instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
