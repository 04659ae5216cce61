/*
 * Holds one completion record: a database row id, a task time string, a completion flag and the
 * UUID of its task, with getters and setters and no logic of its own.
 */
package com.solmefen.yiddcustomer.database;

public class StatusInfo {

  private Long id;
  /**
   * 任务时间
   */
  private String taskTime;
  /**
   * clock 的完成状态
   */
  private Boolean isCompleted;
  /**
   * 任务id
   */
  private String taskUUID;

  public StatusInfo() {
  }

  public StatusInfo(Long id) {
    this.id = id;
  }

  /**
   * Sets all four fields at once with no checks, so any of them may be null, including the Boolean
   * completion flag.
   */
  public StatusInfo(Long id, String taskTime, Boolean isCompleted, String taskUUID) {
    this.id = id;
    this.taskTime = taskTime;
    this.isCompleted = isCompleted;
    this.taskUUID = taskUUID;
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

  public Boolean getIsCompleted() {
    return isCompleted;
  }

  public void setIsCompleted(Boolean isCompleted) {
    this.isCompleted = isCompleted;
  }

  public String getTaskUUID() {
    return taskUUID;
  }

  public void setTaskUUID(String taskUUID) {
    this.taskUUID = taskUUID;
  }

}
