package com.bugtags.library.issue;

/** An issue's screenshot: the JPEG's path. */
public class IssueImage {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
