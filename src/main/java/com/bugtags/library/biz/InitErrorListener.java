package com.bugtags.library.biz;

import com.bugtags.library.utils.Logger;
import com.bugtags.library.vender.volley.Response;
import com.bugtags.library.vender.volley.VolleyError;

class InitErrorListener implements Response.ErrorListener {
    final BugtagsInitializer outer;
    InitErrorListener(BugtagsInitializer i) {
        outer = i;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("Bugtags Init Error: ", error);
    }
}
