/*
 * Turns a draft or an issue into one JSON text and writes it to the wrapped writer. write() does
 * not flush; close() closes the wrapped writer.
 */
package com.bugtags.library.issue;

import com.bugtags.library.issue.log.ThrowableLog;
import com.bugtags.library.utils.JsonObject2;

import org.json.JSONArray;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;

/** Writes a draft or an issue as JSON; Issue.loadFromFile reads the issue back. */
public class IssueWriter implements Closeable {
    private final Writer out;

    public IssueWriter(Writer out) {
        this.out = out;
    }

    public void write(IssueDraft draft) throws IOException {
        out.write(draft.toString());
    }

    public void write(Issue issue) throws IOException {
        // org.json drops a key whose value is null, so any getter here that returns null leaves
        // its key out of the text.
        JsonObject2 json = new JsonObject2()
                .set("id", issue.getId()).set("type", issue.getType()).set("sdk_version", issue.getSdkVersion())
                .set("status", issue.getStatus()).set("file", issue.getFilePath())
                .set("content", issue.getContent()).set("assignee", issue.getAssignee())
                .set("draft", issue.getDraft()).set("device", issue.getDevice())
                .set("console", issue.getConsole()).set("events", issue.getEvents()).set("views", issue.getViews());
        // An issue without a screenshot simply has no image key.
        if (issue.getImage() != null) {
            json.set("image", issue.getImage().getPath());
        }
        // Each ThrowableLog becomes one object with name, message and stack, kept in the order
        // getLogs() gives them.
        JSONArray logs = new JSONArray();
        for (ThrowableLog log : issue.getLogs()) {
            logs.put(log.toJson());
        }
        json.set("logs", logs);
        out.write(json.toString());
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
