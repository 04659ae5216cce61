/*
 * Holds one points record as a Serializable bean with getters and setters only.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 积分记录
 */
public class ScoreInfo implements Serializable {

    /**
     * Text codes. The direction lives only here, so score is read together with flow to know
     * whether points were added or spent.
     */
    private String flow;// 积分流向：1 收入，2 支出
    /**
     * A String, so summing records needs each one parsed first.
     */
    private String score;// 积分
    private String remark;// 说明
    private String updateTime;// 时间

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
