package com.solmefen.yiddcustomer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class StoreListAdapter$ViewHolder$$ViewBinder<T extends StoreListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.imageIV, "field 'imageIV'");
    target.imageIV = (ImageView) finder.castView(view, R.id.imageIV, "field 'imageIV'");
    view = (View) finder.findRequiredView(source, R.id.titleTV, "field 'titleTV'");
    target.titleTV = (TextView) finder.castView(view, R.id.titleTV, "field 'titleTV'");
    view = (View) finder.findRequiredView(source, R.id.contentTV, "field 'contentTV'");
    target.contentTV = (TextView) finder.castView(view, R.id.contentTV, "field 'contentTV'");
    view = (View) finder.findRequiredView(source, R.id.distanceTV, "field 'distanceTV'");
    target.distanceTV = (TextView) finder.castView(view, R.id.distanceTV, "field 'distanceTV'");
  }

  @Override public void unbind(T target) {
    target.imageIV = null;
    target.titleTV = null;
    target.contentTV = null;
    target.distanceTV = null;
  }
}
