/*
 * Connects SignActivity's annotated view fields to the views in its layout by resource id, and
 * sends clicks on the sign-in container to the activity's onClick. bind looks up each required
 * view on the given source through the Finder, casts it to the field's declared type and stores it
 * on the target. unbind sets the same fields back to null so the activity stops holding view
 * references. bind has to run before the activity reads any of these fields, since they are null
 * until then.
 */
package com.solmefen.yiddcustomer.activity.subfunc;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class SignActivity$$ViewBinder<T extends com.solmefen.yiddcustomer.activity.subfunc.SignActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, because each view is only needed long
    // enough to cast it and store it.
    View view;
    // findRequiredView fails with an exception naming the quoted field when the id is absent from
    // the source, so a layout missing any of these ids fails right at bind time.
    view = finder.findRequiredView(source, R.id.pointTV, "field 'pointTV'");
    target.pointTV = finder.castView(view, R.id.pointTV, "field 'pointTV'");
    view = finder.findRequiredView(source, R.id.sign1_TV, "field 'sign1_TV'");
    target.sign1_TV = finder.castView(view, R.id.sign1_TV, "field 'sign1_TV'");
    view = finder.findRequiredView(source, R.id.sign2_TV, "field 'sign2_TV'");
    target.sign2_TV = finder.castView(view, R.id.sign2_TV, "field 'sign2_TV'");
    view = finder.findRequiredView(source, R.id.sign3_TV, "field 'sign3_TV'");
    target.sign3_TV = finder.castView(view, R.id.sign3_TV, "field 'sign3_TV'");
    view = finder.findRequiredView(source, R.id.sign4_TV, "field 'sign4_TV'");
    target.sign4_TV = finder.castView(view, R.id.sign4_TV, "field 'sign4_TV'");
    view = finder.findRequiredView(source, R.id.sign5_TV, "field 'sign5_TV'");
    target.sign5_TV = finder.castView(view, R.id.sign5_TV, "field 'sign5_TV'");
    view = finder.findRequiredView(source, R.id.sign1_IV, "field 'sign1_IV'");
    target.sign1_IV = finder.castView(view, R.id.sign1_IV, "field 'sign1_IV'");
    view = finder.findRequiredView(source, R.id.sign2_IV, "field 'sign2_IV'");
    target.sign2_IV = finder.castView(view, R.id.sign2_IV, "field 'sign2_IV'");
    view = finder.findRequiredView(source, R.id.sign3_IV, "field 'sign3_IV'");
    target.sign3_IV = finder.castView(view, R.id.sign3_IV, "field 'sign3_IV'");
    view = finder.findRequiredView(source, R.id.sign4_IV, "field 'sign4_IV'");
    target.sign4_IV = finder.castView(view, R.id.sign4_IV, "field 'sign4_IV'");
    view = finder.findRequiredView(source, R.id.sign5_IV, "field 'sign5_IV'");
    target.sign5_IV = finder.castView(view, R.id.sign5_IV, "field 'sign5_IV'");
    view = finder.findRequiredView(source, R.id.sign1_V, "field 'sign1_V'");
    target.sign1_V = finder.castView(view, R.id.sign1_V, "field 'sign1_V'");
    view = finder.findRequiredView(source, R.id.sign2_V, "field 'sign2_V'");
    target.sign2_V = finder.castView(view, R.id.sign2_V, "field 'sign2_V'");
    view = finder.findRequiredView(source, R.id.sign3_V, "field 'sign3_V'");
    target.sign3_V = finder.castView(view, R.id.sign3_V, "field 'sign3_V'");
    view = finder.findRequiredView(source, R.id.sign4_V, "field 'sign4_V'");
    target.sign4_V = finder.castView(view, R.id.sign4_V, "field 'sign4_V'");
    view = finder.findRequiredView(source, R.id.sign5_V, "field 'sign5_V'");
    target.sign5_V = finder.castView(view, R.id.sign5_V, "field 'sign5_V'");
    // The description names both the field and the method because this one view is stored and also
    // receives the click handler.
    view = finder.findRequiredView(source, R.id.signLL, "field 'signLL' and method 'onClick'");
    target.signLL = finder.castView(view, R.id.signLL, "field 'signLL'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a fast double tap reaches onClick once instead of sending two check-in
    // requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.signTV, "field 'signTV'");
    target.signTV = finder.castView(view, R.id.signTV, "field 'signTV'");
    view = finder.findRequiredView(source, R.id.scoreTV, "field 'scoreTV'");
    target.scoreTV = finder.castView(view, R.id.scoreTV, "field 'scoreTV'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the 19 fields assigned in bind. A field added to bind must be added here too,
    // or the activity keeps a reference to that view.
    target.pointTV = null;
    target.sign1_TV = null;
    target.sign2_TV = null;
    target.sign3_TV = null;
    target.sign4_TV = null;
    target.sign5_TV = null;
    target.sign1_IV = null;
    target.sign2_IV = null;
    target.sign3_IV = null;
    target.sign4_IV = null;
    target.sign5_IV = null;
    target.sign1_V = null;
    target.sign2_V = null;
    target.sign3_V = null;
    target.sign4_V = null;
    target.sign5_V = null;
    target.signLL = null;
    target.signTV = null;
    target.scoreTV = null;
  }
}
