package com.bugtags.library.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.bugtags.library.R;
import com.bugtags.library.base.BackStackEntry;

import java.util.ArrayList;

/** An activity that shows a stack of fragments in its R.id.btg_container; back or popFragment removes the top one. */
public class BaseActivity2 extends Activity {
    private final ArrayList<BackStackEntry> stack = new ArrayList<>();

    /** Shows the fragment on top of the stack, sliding in with the given animation when animated. */
    public void pushFragmentToPushStack(Class fragmentClass, Bundle arguments, boolean animated, int animation) {
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), arguments);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (animated) {
            transaction.setCustomAnimations(animation, 0);
        }
        transaction.replace(R.id.btg_container, fragment).commit();
        stack.add(new BackStackEntry(fragmentClass, arguments, fragment));
    }

    /** Removes the top screen and shows the one below it; an empty stack calls onStackEmpty. */
    public void popFragment() {
        if (stack.isEmpty()) {
            return;
        }
        BackStackEntry top = stack.remove(stack.size() - 1);
        if (stack.isEmpty()) {
            onStackEmpty(top);
        } else {
            getFragmentManager().beginTransaction()
                    .replace(R.id.btg_container, stack.get(stack.size() - 1).fragment).commit();
        }
    }

    public void onStackEmpty(BackStackEntry entry) {
    }

    @Override
    public void onBackPressed() {
        popFragment();
    }
}
