/*
 * Serializes the current issue draft from LocationTracker with IssueWriter and posts it as the
 * data parameter to the stat init endpoint. The reply is read back from ApiCache under the same
 * class, path and key "0". The lookup path "/stat/init/" has a trailing slash, while configure
 * maps it to the request path "/stat/init".
 */
package com.bugtags.library.rest;

import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.issue.IssueDraft;
import com.bugtags.library.issue.IssueWriter;
import com.bugtags.library.network.ApiCache;
import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.network.ParamRequest;
import com.bugtags.library.network.RequestConfig;
import com.bugtags.library.utils.JsonObject2;
import com.bugtags.library.utils.StreamUtils;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.IOException;
import java.io.StringWriter;

public class StatInitApi extends RestApi{
    public static JsonObject2 getStatInit() {
        return (JsonObject2) ApiCache.getCached(StatInitApi.class, "/stat/init/", "0");
    }

    public static void requestStatInit(Response.Listener listener, Response.ErrorListener errorListener) {

        RequestConfig requestConfig = ApiCache.createConfig(StatInitApi.class, "/stat/init/", "0");
        ParamRequest request = new ParamRequest(requestConfig, listener, errorListener);

        StringWriter out = new StringWriter();
        IssueWriter serializer = new IssueWriter(out);
        IssueDraft draft = LocationTracker.getInstance().getIssue();
        // The draft is prepared before it is serialized.
        draft.prepare();
        try {
            serializer.write(draft);
            serializer.close();
        } catch (IOException e) {
            // A write failure is only printed, and whatever was written so far, possibly nothing,
            // is still sent.
            e.printStackTrace();
        } finally {
            // Ensures the writer is closed even when write threw before the explicit close was
            // reached.
            StreamUtils.closeQuietly(serializer);
        }
        String data = out.toString();
        request.addParam("data", data);
        CachedHttp.addRequest(request);
    }

    @Override
    public void configure(RequestConfig.Builder builder, String path, String method) {
        // The key with a trailing slash maps to a request path without one.
        if (path.equals("/stat/init/")) {
            builder.setPath("/stat/init");
            builder.setMethod(Request.Method.POST);
        }
    }
}
