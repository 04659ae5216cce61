/*
 * Builds a multipart POST from the Issue that this stage's job holds and queues it through
 * CachedHttp. The Volley callbacks then call onStageDone or onStageError on the listener, so the
 * pipeline moves on only once the network has answered.
 */
package com.bugtags.library.issue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bugtags.library.issue.log.ThrowableLog;
import com.bugtags.library.issue.pipeline.NextStage;
import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.network.MultipartFormRequest;
import com.bugtags.library.network.RequestConfig;
import com.bugtags.library.utils.JsonObject2;
import com.bugtags.library.utils.Logger;

import org.json.JSONArray;

import java.io.File;

/** Posts the issue (its fields, logs and screenshot) to {api}/issue/upload; the server answers ret 0 when it took it. */
class IssueUploadStage extends NextStage {

    IssueUploadStage(Issue issue) {
        super(issue);
    }

    @Override
    public void start(final Listener listener) {
        Issue issue = (Issue) getJob();
        // RequestConfig.getUrl appends this path to Bugtags.getApiUrl(). No cache key is set, so
        // getCachePolicy reports PASSIVE.
        RequestConfig config = new RequestConfig.Builder().setPath("/issue/upload").setMethod(Request.Method.POST).build();
        MultipartFormRequest request = new MultipartFormRequest(config, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // JsonObject2.getInt gives 0 for a missing key, so an answer with no ret field
                // also counts as done.
                if (((JsonObject2) response).getInt("ret") == 0) {
                    listener.onStageDone(IssueUploadStage.this);
                } else {
                    listener.onStageError(IssueUploadStage.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure fails the stage the same way a non-zero ret does.
                Logger.error("upload failed: ", error);
                listener.onStageError(IssueUploadStage.this);
            }
        });
        // Volley does not store this answer in its cache, so each upload is a fresh POST.
        request.setShouldCache(false);
        request.addField("id", issue.getId());
        request.addField("type", String.valueOf(issue.getType()));
        request.addField("sdk_version", issue.getSdkVersion());
        request.addField("content", issue.getContent());
        request.addField("assignee", issue.getAssignee());
        // The draft and the device go as their toString forms.
        request.addField("draft", issue.getDraft().toString());
        request.addField("device", issue.getDevice().toString());
        // Each ThrowableLog's toJson goes into a single JSON array, which is sent as one string
        // field.
        JSONArray logs = new JSONArray();
        for (ThrowableLog log : issue.getLogs()) {
            logs.put(log.toJson());
        }
        request.addField("logs", logs.toString());
        request.addField("console", issue.getConsole());
        request.addField("events", issue.getEvents());
        request.addField("views", issue.getViews());
        // The image is attached only when the issue has one and its file still exists; otherwise
        // the form goes without an image part.
        if (issue.getImage() != null && new File(issue.getImage().getPath()).exists()) {
            request.addFile("image", new File(issue.getImage().getPath()));
        }
        // This call only queues the request and returns; the listener hears the outcome later.
        CachedHttp.addRequest(request);
    }
}
