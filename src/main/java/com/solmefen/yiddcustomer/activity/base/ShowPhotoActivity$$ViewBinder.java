/*
 * Assigns the layout's rightTV view to the target's saveButton field and sends its clicks to
 * saveButtonOnClick. Unbind clears only the field and leaves the listener on the view.
 */
package com.solmefen.yiddcustomer.activity.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class ShowPhotoActivity$$ViewBinder<T extends ShowPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rightTV, "field 'saveButton' and method 'saveButtonOnClick'");
    target.saveButton = finder.castView(view, R.id.rightTV, "field 'saveButton'");
    // The debouncing listener ignores a click that comes right after one it has just handled, so a
    // quick double tap calls saveButtonOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveButtonOnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.saveButton = null;
  }
}
