/*
 * Handles a failed init request by logging the error; settings stay as they were, and no retry is
 * made here.
 */
package com.bugtags.library.biz;

import com.bugtags.library.utils.Logger;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class InitErrorListener implements Response.ErrorListener {
    final BugtagsInitializer initializer;
    InitErrorListener(BugtagsInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("Bugtags Init Error: ", error);
    }
}
