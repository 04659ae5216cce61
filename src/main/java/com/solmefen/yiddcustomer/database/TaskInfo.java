/*
 * Describes one reminder task as a serializable value with a database id, a time string, product,
 * dose, user name and task UUID. The nested comparator orders tasks by the hour and minute parsed
 * from their time strings, so a list of tasks can be sorted into clock order within a day.
 */
package com.solmefen.yiddcustomer.database;

import java.io.Serializable;
import java.util.Comparator;

/**
 * TaskInfo
 */
public class TaskInfo implements Serializable {

    /**
     * 数据库 id
     */
    private Long id;
    /**
     * 闹钟时间
     */
    private String taskTime;
    /**
     * 产品名
     */
    private String productName;
    /**
     * 用药剂量
     */
    private String productDose;
    /**
     * 病人姓名
     */
    private String userName;
    /**
     * 任务 uuid
     */
    private String taskUUID;

    public TaskInfo() {
    }

    public TaskInfo(Long id) {
        this.id = id;
    }

    public TaskInfo(Long id, String taskTime, String productName, String productDose, String userName, String
            taskUUID) {
        this.id = id;
        this.taskTime = taskTime;
        this.productName = productName;
        this.productDose = productDose;
        this.userName = userName;
        this.taskUUID= taskUUID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDose() {
        return productDose;
    }

    public void setProductDose(String productDose) {
        this.productDose = productDose;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTaskUUID() {
        return taskUUID;
    }

    public void setTaskUUID(String taskUUID) {
        this.taskUUID = taskUUID;
    }

    /**
     * Raw Comparator, so both arguments are cast to TaskInfo and anything else throws
     * ClassCastException.
     */
    public static class ComparatorTask implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            TaskInfo lTaskInfo = (TaskInfo)lhs;
            TaskInfo rTaskInfo = (TaskInfo)rhs;

            // Expects times like "H:MM". A null time throws NullPointerException, a time without a
            // colon throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
            // NumberFormatException. Anything after a second colon is ignored.
            String[] lstr = lTaskInfo.getTaskTime().split(":");
            String[] rstr = rTaskInfo.getTaskTime().split(":");

            int lHour = Integer.parseInt(lstr[0]);
            int lMinute = Integer.parseInt(lstr[1]);

            int rHour = Integer.parseInt(rstr[0]);
            int rMinute = Integer.parseInt(rstr[1]);

            // Compares numerically, hour first and then minute. "9:05" against "10:00" gives 9 <
            // 10 and returns -1, though string order would put "10:00" first. "10:00" against
            // "10:00" returns 0.
            if(lHour > rHour){
                return 1;
            } else if(lHour < rHour){
                return -1;
            } else {
                if(lMinute > rMinute){
                    return 1;
                } else if(lMinute < rMinute){
                    return -1;
                } else {
                    return 0;
                }
            }

        }
    }
}
