/*
 * Drives two custom views without real gestures. LoadMoreListView gets an adapter of three rows
 * and a large layout. Its own scroll listener is then called with the idle state to count load
 * requests across setLoadable and onLoadMoreComplete. SideBar is laid out at a known size and fed
 * touch events; their y positions map to letters, which are reported to a listener and shown in a
 * dialog TextView.
 */
package com.solmefen.yiddcustomer.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list that pages and the A-Z bar that the friend lists jump with. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void loadMoreListAsksOnceAtItsEndAndNotWhileLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreListView list = new LoadMoreListView(activity, null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add("第" + i + "条");
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        // 2000 px is far taller than three rows, so the last row is on screen and an idle scroll
        // lands at the end of the list.
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 2000));
        list.layout(0, 0, 480, 2000);
        // A one-element array acts as a counter the lambda can change, since captured locals must
        // be effectively final.
        int[] asked = {0};
        list.setOnLoadListener(() -> asked[0]++);

        scroll(list);
        assertEquals("not loadable yet", 0, asked[0]);
        list.setLoadable(true);
        // Two idle scrolls before onLoadMoreComplete give one request: the first starts a load and
        // the second finds it still running.
        scroll(list);
        scroll(list);
        assertEquals("once while the page loads", 1, asked[0]);
        list.onLoadMoreComplete();
        scroll(list);
        // After onLoadMoreComplete, the next idle scroll at the end asks again, which makes two
        // requests.
        assertEquals(2, asked[0]);
    }

    private static void scroll(LoadMoreListView list) {
        // The shadow returns the listener the list registered on itself, so calling it exercises
        // the list's own end-of-list logic.
        AbsListView.OnScrollListener listener = org.robolectric.Shadows.shadowOf(list).getOnScrollListener();
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void sideBarReportsTheLetterUnderTheTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideBar bar = new SideBar(activity, null);
        TextView dialog = new TextView(activity);
        bar.setTextView(dialog);
        List<String> letters = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(letters::add);
        bar.layout(0, 0, 40, 280); // 28 letters: ☆ A..Z #, 10 px each

        // At 10 px per letter, y 15 falls in the second cell, A. y 18 is still A and adds nothing,
        // so only a change of letter is reported. y 275 is cell 27, #, the last.
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 15));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 18));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 275));
        assertEquals("[A, #]", letters.toString());
        assertEquals("#", dialog.getText().toString());
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 275));
        // Lifting the finger hides the letter dialog.
        assertEquals(android.view.View.INVISIBLE, dialog.getVisibility());
    }

    private static MotionEvent touch(int action, float y) {
        // x 20 lies inside the bar's 40 px width.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 20, y, 0);
    }
}
