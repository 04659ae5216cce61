/*
 * An issue is a pipeline job with two stages. Its data lives in fields that prepare serialises
 * through IssueWriter into its file and loadFromFile reads back from JSON. When a stage aborts,
 * the issue marks itself failed and rewrites its file, so the stored copy reflects the failure.
 */
package com.bugtags.library.issue;

import com.bugtags.library.issue.log.EventRecorder;
import com.bugtags.library.issue.log.LogRecorder;
import com.bugtags.library.issue.log.ThrowableLog;
import com.bugtags.library.issue.log.ViewRecorder;
import com.bugtags.library.issue.pipeline.PipelineJob;
import com.bugtags.library.issue.pipeline.PipelineStage;
import com.bugtags.library.issue.relay.IssueStorage;
import com.bugtags.library.utils.JsonObject2;
import com.bugtags.library.utils.Logger;

import org.json.JSONArray;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * A report: a bug from the button (type 1), a crash or exception (3), feedback (4). It is stored in its file
 * (status 0 = to send, 2 = failed) until its stages upload it and then delete the file.
 */
public class Issue extends PipelineJob {
    private String id;
    private int type;
    private String sdkVersion;
    private IssueDraft draft = new IssueDraft();
    private DeviceInfo device = new DeviceInfo();
    private String filePath;
    private String content = "";
    private String assignee = "";
    private IssueImage image;
    private final List<ThrowableLog> logs = new ArrayList<>();
    private int status;
    // what the options track, as it stood when the issue was made
    private String console = LogRecorder.dump();
    /**
     * Like console, these are taken when the object is created. loadFromFile replaces all three
     * with the stored text.
     */
    private String events = EventRecorder.dump();
    private String views = ViewRecorder.dump();

    public Issue() {
        // Stages are added in run order: the upload stage first, then IssueDoneStage.
        addStage(new IssueUploadStage(this));
        addStage(new IssueDoneStage(this));
    }

    /** Writes the issue to its file. */
    public void prepare() {
        // The whole issue is serialised in memory first and then written to filePath in a single
        // call.
        StringWriter out = new StringWriter();
        IssueWriter writer = new IssueWriter(out);
        try {
            writer.write(this);
        } catch (IOException e) {
            // A write error is only logged; whatever text was produced so far is still passed to
            // IssueStorage.
            Logger.error("write issue failed: ", e);
        }
        IssueStorage.writeFile(out.toString(), filePath);
    }

    public void loadFromFile(File file) throws IOException {
        // The \A delimiter makes the whole file a single token. An empty file has no token and is
        // read as an empty string.
        Scanner scanner = new Scanner(file, "utf-8");
        JsonObject2 json = JsonObject2.parse(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
        scanner.close();
        // A result with no keys is refused before any field is set, so a rejected file leaves this
        // issue unchanged.
        if (json.length() == 0) {
            throw new IOException("not an issue: " + file);
        }
        filePath = file.getPath();
        id = json.getString("id");
        type = json.getInt("type");
        sdkVersion = json.getString("sdk_version");
        status = json.getInt("status");
        content = json.getString("content");
        assignee = json.getString("assignee");
        // Draft and device are merged into the objects the fields already hold rather than
        // replaced.
        draft.merge(json.getObject("draft"));
        device.merge(json.getObject("device"));
        console = json.getString("console");
        events = json.getString("events");
        views = json.getString("views");
        // The image is restored only when the key exists, so image stays null for an issue saved
        // without a screenshot.
        if (json.has("image")) {
            image = new IssueImage();
            image.setPath(json.getString("image"));
        }
        // optJSONArray returns null for a missing key, and the loop condition then reads no logs.
        JSONArray array = json.optJSONArray("logs");
        for (int i = 0; array != null && i < array.length(); i++) {
            logs.add(ThrowableLog.fromJson(array.optJSONObject(i)));
        }
    }

    /** Deletes the stored issue and its screenshot. */
    public void delete() {
        // Each file is skipped when its path is unknown; the result of delete is not checked.
        if (filePath != null) {
            new File(filePath).delete();
        }
        if (image != null && image.getPath() != null) {
            new File(image.getPath()).delete();
        }
    }

    @Override
    public void abortStage(PipelineStage stage) {
        // Setting status 2 before prepare writes the failed status into the stored file.
        status = 2;
        prepare();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public IssueDraft getDraft() {
        return draft;
    }

    public void setDraft(IssueDraft draft) {
        this.draft = draft;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public IssueImage getImage() {
        return image;
    }

    public void setImage(IssueImage image) {
        this.image = image;
    }

    public List<ThrowableLog> getLogs() {
        return logs;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getConsole() {
        return console;
    }

    public String getEvents() {
        return events;
    }

    public String getViews() {
        return views;
    }

    @Override
    public String toString() {
        // A short form for log lines: id, type and status only.
        return "Issue " + id + " type " + type + " status " + status;
    }
}
