/*
 * Wires the views of the group detail screen into fields of the target activity, attaches two
 * click handlers, and later clears those fields again. Every lookup is required, so the source
 * passed to bind must already contain each listed id; a missing one throws rather than leaving a
 * null field. unbind nulls only the thirteen fields, and the two click listeners stay attached to
 * their views.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

public class GroupDetailActivity$$ViewBinder<T extends GroupDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view in source by id and then casts it to the declared type of the
   * matching field. The quoted text only names the field in the error raised when the id is absent
   * or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_iv, "field 'group_iv'");
    target.group_iv = finder.castView(view, R.id.group_iv, "field 'group_iv'");
    view = finder.findRequiredView(source, R.id.group_name_tv, "field 'group_name_tv'");
    target.group_name_tv = finder.castView(view, R.id.group_name_tv, "field 'group_name_tv'");
    view = finder.findRequiredView(source, R.id.group_id_tv, "field 'group_id_tv'");
    target.group_id_tv = finder.castView(view, R.id.group_id_tv, "field 'group_id_tv'");
    view = finder.findRequiredView(source, R.id.group_brief_tv, "field 'group_brief_tv'");
    target.group_brief_tv = finder.castView(view, R.id.group_brief_tv, "field 'group_brief_tv'");
    view = finder.findRequiredView(source, R.id.menber_num_tv, "field 'menber_num_tv'");
    target.menber_num_tv = finder.castView(view, R.id.menber_num_tv, "field 'menber_num_tv'");
    view = finder.findRequiredView(source, R.id.host_name_tv, "field 'host_name_tv'");
    target.host_name_tv = finder.castView(view, R.id.host_name_tv, "field 'host_name_tv'");
    view = finder.findRequiredView(source, R.id.reg_date_tv, "field 'reg_date_tv'");
    target.reg_date_tv = finder.castView(view, R.id.reg_date_tv, "field 'reg_date_tv'");
    view = finder.findRequiredView(source, R.id.group_func_btn, "field 'group_func_btn'");
    target.group_func_btn = finder.castView(view, R.id.group_func_btn, "field 'group_func_btn'");
    view = finder.findRequiredView(source, R.id.group_sub_func_btn, "field 'group_sub_func_btn'");
    target.group_sub_func_btn = finder.castView(view, R.id.group_sub_func_btn, "field 'group_sub_func_btn'");
    // The field member_ll is filled from R.id.menber_ll, which is a different id from
    // R.id.member_ll that the click handler below is attached to.
    view = finder.findRequiredView(source, R.id.menber_ll, "field 'member_ll'");
    target.member_ll = finder.castView(view, R.id.menber_ll, "field 'member_ll'");
    view = finder.findRequiredView(source, R.id.location_name_tv, "field 'location_name_tv'");
    target.location_name_tv = finder.castView(view, R.id.location_name_tv, "field 'location_name_tv'");
    view = finder.findRequiredView(source, R.id.info_ll, "field 'info_ll'");
    target.info_ll = finder.castView(view, R.id.info_ll, "field 'info_ll'");
    view = finder.findRequiredView(source, R.id.right_arrow_iv, "field 'right_arrow_iv'");
    target.right_arrow_iv = finder.castView(view, R.id.right_arrow_iv, "field 'right_arrow_iv'");
    // The QR code image has no field and is looked up only to attach a listener.
    // DebouncingOnClickListener drops clicks that arrive before an earlier click has finished
    // dispatching, so a quick double tap does not call showQrCode twice.
    view = finder.findRequiredView(source, R.id.qr_code_iv, "method 'showQrCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showQrCode();
      }
    });
    // This lookup runs separately from the field lookups, so it attaches memberDetail to whichever
    // view carries R.id.member_ll.
    view = finder.findRequiredView(source, R.id.member_ll, "method 'memberDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.memberDetail();
      }
    });
  }

  /**
   * Drops the activity's references to the bound views once the screen is torn down. Views reached
   * only through the two click listeners are left untouched.
   */
  @Override public void unbind(T target) {
    target.group_iv = null;
    target.group_name_tv = null;
    target.group_id_tv = null;
    target.group_brief_tv = null;
    target.menber_num_tv = null;
    target.host_name_tv = null;
    target.reg_date_tv = null;
    target.group_func_btn = null;
    target.group_sub_func_btn = null;
    target.member_ll = null;
    target.location_name_tv = null;
    target.info_ll = null;
    target.right_arrow_iv = null;
  }
}
