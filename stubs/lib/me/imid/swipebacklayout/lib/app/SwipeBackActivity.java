/**
 * Stand-in for ikew0ng's SwipeBackLayout (me.imid.swipebacklayout): SwipeBackActivity, a
 * FragmentActivity whose window content is put into a SwipeBackLayout once it is created, so that
 * swiping from the left edge of the screen to the right closes the activity.
 */
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mSwipeBackLayout == null) {
            mSwipeBackLayout = new SwipeBackLayout(this);
            mSwipeBackLayout.attachToActivity(this);
        }
    }
}
