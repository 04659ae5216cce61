package com.bugtags.library.issue.log;

import android.view.View;

import com.bugtags.library.biz.Bugtags;

/** The views the user tapped, kept when user steps are tracked. */
public class ViewRecorder {
    private static final ViewRecorder instance = new ViewRecorder();
    private static final Lines views = new Lines(100);

    public static ViewRecorder getInstance() {
        return instance;
    }

    public void record(View view) {
        if (Bugtags.isUserStepsEnabled() && view != null) {
            String id = "";
            try {
                id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                // a view without an id of the app's resources
            }
            views.add(System.currentTimeMillis() + " " + view.getClass().getSimpleName() + " " + id);
        }
    }

    public static String dump() {
        return views.dump();
    }

    public static void clear() {
        views.clear();
    }
}
