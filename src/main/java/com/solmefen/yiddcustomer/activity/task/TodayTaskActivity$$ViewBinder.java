/*
 * Connects the views of a TodayTaskActivity to its fields and handlers. bind looks up each
 * required view by id in the source and stores the task list and the second right button in target
 * fields. It then attaches listeners that pass item taps, long presses and button clicks on to the
 * activity's methods. The description string given to each findRequiredView names the field and
 * methods that depend on that view, for the error raised when the view is absent.
 */
package com.solmefen.yiddcustomer.activity.task;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmefen.yiddcustomer.R;

// Generated code from Butter Knife. Do not modify!
public class TodayTaskActivity$$ViewBinder<T extends TodayTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves the field and both list listeners, so the view is cast to AdapterView only
    // for attaching those listeners.
    view = finder.findRequiredView(source, R.id.task_list_view, "field 'task_list_view', method 'onTaskItemSelected', and method 'cancelTask'");
    target.task_list_view = finder.castView(view, R.id.task_list_view, "field 'task_list_view'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position p2 is passed on. The parent, row view and row id are dropped.
          target.onTaskItemSelected(p2);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Whatever cancelTask returns decides whether the long press is consumed. cancelTask
          // always returns true, so a long press does not also fire the item click.
          return target.cancelTask(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.right_sec_ib, "field 'right_sec_ib' and method 'startSnyc'");
    target.right_sec_ib = finder.castView(view, R.id.right_sec_ib, "field 'right_sec_ib'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open the sync
    // menu twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startSnyc(p0);
        }
      });
    // right_ib has no field on the target; it is looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.right_ib, "method 'MyTask'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.MyTask();
        }
      });
    view = finder.findRequiredView(source, R.id.add_btn, "method 'addNewTask'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addNewTask();
        }
      });
  }

  /**
   * Only the two bound fields are cleared. The listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.task_list_view = null;
    target.right_sec_ib = null;
  }
}
