/*
 * Wires a friend profile screen's views to its fields and click handlers. bind looks up each
 * required view by id and casts it to the field's declared type. For the four clickable views it
 * also attaches a debouncing listener that passes the tapped view to the target. unbind later
 * nulls every field that bind assigned.
 */
package com.solmefen.yiddcustomer.activity.friend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class FriendInfoActivity$$ViewBinder<T extends FriendInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only labels the error raised when the id is absent from source, so a
    // layout lacking any of these ids fails here at bind time rather than on first use.
    view = finder.findRequiredView(source, R.id.rootLL, "field 'rootLL'");
    target.rootLL = finder.castView(view, R.id.rootLL, "field 'rootLL'");
    view = finder.findRequiredView(source, R.id.avatarIV, "field 'avatarIV'");
    target.avatarIV = finder.castView(view, R.id.avatarIV, "field 'avatarIV'");
    view = finder.findRequiredView(source, R.id.nameTV, "field 'nameTV'");
    target.nameTV = finder.castView(view, R.id.nameTV, "field 'nameTV'");
    view = finder.findRequiredView(source, R.id.strangerTV, "field 'strangerTV'");
    target.strangerTV = finder.castView(view, R.id.strangerTV, "field 'strangerTV'");
    view = finder.findRequiredView(source, R.id.placeTV, "field 'placeTV'");
    target.placeTV = finder.castView(view, R.id.placeTV, "field 'placeTV'");
    view = finder.findRequiredView(source, R.id.idTV, "field 'idTV'");
    target.idTV = finder.castView(view, R.id.idTV, "field 'idTV'");
    view = finder.findRequiredView(source, R.id.dateTV, "field 'dateTV'");
    target.dateTV = finder.castView(view, R.id.dateTV, "field 'dateTV'");
    view = finder.findRequiredView(source, R.id.groupLL, "field 'groupLL'");
    target.groupLL = finder.castView(view, R.id.groupLL, "field 'groupLL'");
    // This view backs a field and two methods, so its description names all three for the
    // missing-view error.
    view = finder.findRequiredView(source, R.id.moreTV, "field 'moreTV', method 'onClick', and method 'moreList'");
    target.moreTV = finder.castView(view, R.id.moreTV, "field 'moreTV'");
    // On each accepted tap, onClick runs first with the tapped view and then moreList runs with no
    // argument. The debouncing listener ignores further taps until it re-enables itself, so a
    // quick double tap runs the pair only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
        target.moreList();
      }
    });
    // addBtn, blackBtn, helloBtn and moreTV all call the same target.onClick, which has only the
    // passed view to tell them apart, for example by its id.
    view = finder.findRequiredView(source, R.id.addBtn, "field 'addBtn' and method 'onClick'");
    target.addBtn = finder.castView(view, R.id.addBtn, "field 'addBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.blackBtn, "field 'blackBtn' and method 'onClick'");
    target.blackBtn = finder.castView(view, R.id.blackBtn, "field 'blackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.helloBtn, "field 'helloBtn' and method 'onClick'");
    target.helloBtn = finder.castView(view, R.id.helloBtn, "field 'helloBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all 13 fields set in bind so the target no longer holds references into the layout it
   * was bound to.
   */
  @Override public void unbind(T target) {
    target.rootLL = null;
    target.avatarIV = null;
    target.nameTV = null;
    target.strangerTV = null;
    target.placeTV = null;
    target.idTV = null;
    target.dateTV = null;
    target.groupLL = null;
    target.moreTV = null;
    target.addBtn = null;
    target.listView = null;
    target.blackBtn = null;
    target.helloBtn = null;
  }
}
