/*
 * Receives the init response and passes its "data" object to the initializer's applyInitData when
 * it is non-empty; an empty object is only logged.
 */
package com.bugtags.library.biz;

import com.bugtags.library.utils.JsonObject2;
import com.bugtags.library.utils.Logger;
import com.android.volley.Response;

class InitResponseListener implements Response.Listener {
    final BugtagsInitializer initializer;
    InitResponseListener(BugtagsInitializer initializer) {
        this.initializer = initializer;
    }

    public void handleInitData(JsonObject2 response) {
        if (response.getObject("data").length() > 0) {
            JsonObject2 initData = response.getObject("data");
            initializer.applyInitData(initData);
        } else {
            Logger.error("Bugtags Init Error! Empty Data!");
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivers a JsonObject2.
        handleInitData((JsonObject2) response);
    }
}
