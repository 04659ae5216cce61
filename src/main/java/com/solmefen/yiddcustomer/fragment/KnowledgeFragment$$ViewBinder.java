/*
 * Connects the fields of a KnowledgeFragment to views found by id in the given source, and makes a
 * tap on right_ib call the target's Search method. unbind sets the same seven fields back to null.
 * bind and unbind are meant as a pair, so the target holds view references only between the two
 * calls.
 */
package com.solmefen.yiddcustomer.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.viewpagerindicator.CirclePageIndicator;
import com.solmefen.yiddcustomer.R;

public class KnowledgeFragment$$ViewBinder<T extends KnowledgeFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field follows the same two steps: find the view by id, then cast it to the field's
        // type. The text argument names the field in the error raised when the view is missing or
        // has the wrong type.
        view = finder.findRequiredView(source, R.id.action_bar_title, "field 'action_bar_title'");
        target.action_bar_title = finder.castView(view, R.id.action_bar_title, "field 'action_bar_title'");
        view = finder.findRequiredView(source, R.id.knowledge_fl, "field 'knowledge_fl'");
        target.knowledge_fl = finder.castView(view, R.id.knowledge_fl, "field 'knowledge_fl'");
        view = finder.findRequiredView(source, R.id.knowledge_vp, "field 'knowledge_vp'");
        target.knowledge_vp = finder.castView(view, R.id.knowledge_vp, "field 'knowledge_vp'");
        view = finder.findRequiredView(source, R.id.knowledge_indicator, "field 'knowledge_indicator'");
        target.knowledge_indicator = finder.castView(view, R.id.knowledge_indicator, "field 'knowledge_indicator'");
        view = finder.findRequiredView(source, R.id.gossip_ll, "field 'gossip_ll'");
        target.gossip_ll = finder.castView(view, R.id.gossip_ll, "field 'gossip_ll'");
        // The text names both the field and Search because this one view is stored in a field and
        // also gets a click handler.
        view = finder.findRequiredView(source, R.id.right_ib, "field 'right_ib' and method 'Search'");
        target.right_ib = finder.castView(view, R.id.right_ib, "field 'right_ib'");
        // The debouncing listener ignores more clicks until the first one has been handled, so a
        // fast double tap calls Search only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Search();
            }
        });
        // one_comment_ib is only stored in a field and gets no click handler here.
        view = finder.findRequiredView(source, R.id.one_comment_ib, "field 'one_comment_ib'");
        target.one_comment_ib = finder.castView(view, R.id.one_comment_ib, "field 'one_comment_ib'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null lets the old views be freed. The click listener on right_ib's
        // view stays in place.
        target.action_bar_title = null;
        target.knowledge_fl = null;
        target.knowledge_vp = null;
        target.knowledge_indicator = null;
        target.gossip_ll = null;
        target.right_ib = null;
        target.one_comment_ib = null;
    }
}
