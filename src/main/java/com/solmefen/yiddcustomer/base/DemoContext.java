/*
 * Process-wide singleton holding one pending location-selection callback. A requester stores it
 * with setLastLocationCallback, and the location screen later fetches it to report either the
 * chosen LocationMessage or a failure.
 */
package com.solmefen.yiddcustomer.base;

import io.rong.message.LocationMessage;

/**
 * 聊天时共享位置的上下文：保存发起位置选择时的回调，
 * 位置选择界面(ShareLocationActivity)选好位置后通过它把位置消息交回，取消或失败时通知失败
 */
public class DemoContext {

    /**
     * Created lazily on the first call to getInstance.
     */
    private static DemoContext mDemoContext;

    /**
     * 最近一次发起的位置选择回调
     */
    private LocationCallback mLastLocationCallback;

    private DemoContext() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DemoContext getInstance() {
        if (mDemoContext == null) {
            mDemoContext = new DemoContext();
        }
        return mDemoContext;
    }

    public LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    /**
     * Only the most recent callback is kept. A second request replaces the first, and the earlier
     * requester will not be called.
     */
    public void setLastLocationCallback(LocationCallback lastLocationCallback) {
        this.mLastLocationCallback = lastLocationCallback;
    }

    /**
     * 位置选择结果回调
     */
    public interface LocationCallback {
        /**
         * 选好了位置
         *
         * @param message 位置消息
         */
        void onSuccess(LocationMessage message);

        /**
         * 定位失败或取消
         *
         * @param msg 原因
         */
        void onFailure(String msg);
    }
}
