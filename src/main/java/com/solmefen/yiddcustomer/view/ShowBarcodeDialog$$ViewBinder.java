/*
 * Binds the dialog's four views to its fields. bind looks up each required view by id in source
 * and casts it to its field's type. unbind sets the same four fields back to null, so the target
 * stops holding references to those views. The binding only works if the layout holding these ids
 * has already been set on the source.
 */
package com.solmefen.yiddcustomer.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;

public class ShowBarcodeDialog$$ViewBinder<T extends ShowBarcodeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name passed with each lookup is used in the error ButterKnife raises when
    // the id is absent or the view cannot be cast.
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.avatar_img, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.name_text_view, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.tips_text_view, "field 'tipsTextView'");
    target.tipsTextView = finder.castView(view, R.id.tips_text_view, "field 'tipsTextView'");
    view = finder.findRequiredView(source, R.id.barcode_img, "field 'barcodeImageView'");
    target.barcodeImageView = finder.castView(view, R.id.barcode_img, "field 'barcodeImageView'");
  }

  @Override public void unbind(T target) {
    target.avatarImageView = null;
    target.nameTextView = null;
    target.tipsTextView = null;
    target.barcodeImageView = null;
  }
}
