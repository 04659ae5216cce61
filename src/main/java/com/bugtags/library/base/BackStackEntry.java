/*
 * Holds one pushed fragment along with the class and arguments it was made from. popFragment shows
 * this stored fragment object again rather than creating a new one.
 */
package com.bugtags.library.base;

import android.app.Fragment;
import android.os.Bundle;

/** One screen on BaseActivity2's fragment stack. */
public class BackStackEntry {
    public final Class fragmentClass;
    public final Bundle arguments;
    public final Fragment fragment;

    public BackStackEntry(Class fragmentClass, Bundle arguments, Fragment fragment) {
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
        this.fragment = fragment;
    }
}
