/*
 * Wraps a server reply as a typed result, a success flag and a failure reason. The caller fixes T
 * for each use. The class adds no checks between the three fields, so reading the result without
 * first checking the flag is up to the caller.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 服务器返回数据的包装：是否成功、失败原因、结果数据
 */
public class RemoteReturnData<T> implements Serializable {

    /**
     * result : 返回的数据
     * successful : true
     * reason : 失败原因
     */
    private T result;
    /**
     * Defaults to false, so an instance from the no-argument constructor reads as failed until
     * setSuccessful(true) is called.
     */
    private boolean successful;
    private String reason;

    public RemoteReturnData() {
    }

    /**
     * Sets all three fields at once, with no validation between them.
     */
    public RemoteReturnData(T result, boolean successful, String reason) {
        this.result = result;
        this.successful = successful;
        this.reason = reason;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
