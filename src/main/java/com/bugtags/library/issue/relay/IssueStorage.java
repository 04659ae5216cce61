/*
 * Manages a single shared storage directory held in a static field for saved issues. initStorage
 * must run first to set it. After that, writeFile saves JSON into it, and resendAll or
 * resendErrors hand directory scans to TaskExecutor. newFilePath names new files inside it. Each
 * write or resend method logs an error and does nothing while the directory is unset.
 */
package com.bugtags.library.issue.relay;

import android.text.TextUtils;

import com.bugtags.library.issue.Issue;
import com.bugtags.library.issue.IssueImage;
import com.bugtags.library.utils.IoUtils;
import com.bugtags.library.utils.Logger;
import com.bugtags.library.utils.TaskExecutor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class IssueStorage {

    /**
     * Null until initStorage succeeds, and reset to null when the directory cannot be created.
     */
    static String storageDir;

    public static String generateId() {
        // Produces "android_" followed by a random UUID string.
        return String.format("%s_%s", "android", UUID.randomUUID().toString());
    }

    public static void initStorage(String parent) {
        storageDir = parent;
        File file = new File(storageDir);
        // The result of mkdirs is ignored because it is also false when the directory already
        // exists, so the exists check below decides success.
        file.mkdirs();
        if (!file.exists()) {
            Logger.warn("Prepare issue storage failed");
            storageDir = null;
        }
    }

    public static void writeFile(String json, String filePath) {
        if (storageDir != null) {
            FileWriter writer = null;
            try {
                File saveFile = new File(filePath);
                // Creates any missing parent directories so the FileWriter can open the file.
                saveFile.getParentFile().mkdirs();
                Logger.debug(saveFile.getAbsolutePath());
                writer = new FileWriter(saveFile);
                writer.write(json);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(writer);
            }
        } else {
            Logger.error("Issue storage write failed, dir == null");
        }
    }

    public static void resendAll() {
        if (storageDir == null) {
            Logger.error("Issue storage resendAll failed, dir == null");
        } else {
            Logger.debug("resendAll:");
            TaskExecutor.execute(new ResendAllTask());
        }
    }

    /**
     * Clears the image only when it has a non-empty path whose file is gone. A null image or empty
     * path leaves the issue unchanged.
     */
    static void removeMissingImage(Issue issue) {
        IssueImage image = issue.getImage();
        if (image != null) {
            String path = image.getPath();
            if (!TextUtils.isEmpty(path)) {
                File f = new File(path);
                if (!f.exists()) {
                    Logger.info("remove image from issue");
                    issue.setImage(null);
                }
            }
        }
    }

    public static void resendErrors() {
        if (storageDir == null) {
            Logger.error("Issue storage resendAll failed, dir == null");
        } else {
            Logger.debug("try resend:");
            TaskExecutor.execute(new ResendErrorTask());
        }
    }

    public static String newFilePath()
    {
        // Builds "<storageDir>/<current epoch millis>", using the directory string as it stands.
        return String.format("%s/%d", IssueStorage.storageDir, System.currentTimeMillis());
    }
}
