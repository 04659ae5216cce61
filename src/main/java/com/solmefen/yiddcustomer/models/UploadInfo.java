/*
 * Request body for uploading medication reminders: the user ID, password and task list. All three
 * are set through the single constructor, which has no no-argument form.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;
import java.util.List;

/**
 * 上传服药提醒的请求体
 */
public class UploadInfo implements Serializable {

    private String userId;// 用户ID
    private String passwd;// 登录密码
    /**
     * Holds the list reference passed in. Each UploadTaskInfo entry carries all times of one task.
     */
    private List<UploadTaskInfo> tasks;// 提醒任务

    public UploadInfo(String userId, String passwd, List<UploadTaskInfo> tasks) {
        this.userId = userId;
        this.passwd = passwd;
        this.tasks = tasks;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public List<UploadTaskInfo> getTasks() {
        return tasks;
    }

    public void setTasks(List<UploadTaskInfo> tasks) {
        this.tasks = tasks;
    }
}
