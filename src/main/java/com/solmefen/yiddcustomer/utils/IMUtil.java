/*
 * Wraps RongIM calls for connecting, group membership and the SDK's user and group info caches.
 * connect() uses the cached token and records the outcome both in Cache and as an ApplicationEvent
 * on EventBus. Listeners get the user id on success or an empty payload on failure. Joining and
 * quitting groups need an existing RongIMClient and only log their asynchronous results.
 */
package com.solmefen.yiddcustomer.utils;

import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.event.ApplicationEvent;
import com.solmefen.yiddcustomer.event.EventID;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * 融云 IM 工具类：连接、加入/退出群组、刷新用户和群组信息缓存
 */
public class IMUtil {

    private static final String TAG = "im_connect";

    /**
     * 用缓存的 token（Cache.getToken()，由服务器 get_token 取得）连接融云
     */
    public static void connect() {
        // Results arrive through this callback. Token rejection and other errors both go through
        // notConnected(), so the Cache flag and the posted event stay in step.
        RongIM.connect(Cache.getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtil.e(TAG, "token 无效");
                notConnected();
            }

            @Override
            public void onSuccess(String userId) {
                LogUtil.d(TAG, "连接成功：" + userId);
                Cache.setRongIMConnected(true);
                EventBus.getDefault().post(new ApplicationEvent(EventID.IM_CONNECT.IM_CONNECTED, userId));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e(TAG, "连接失败：" + errorCode);
                notConnected();
            }
        });
    }

    /**
     * Clears the connected flag and posts NOT_CONNECT with an empty string, unlike success, which
     * carries the user id.
     */
    private static void notConnected() {
        Cache.setRongIMConnected(false);
        EventBus.getDefault().post(new ApplicationEvent(EventID.IM_CONNECT.NOT_CONNECT, ""));
    }

    /**
     * 加入融云群组
     *
     * @param groupId   群组 id
     * @param groupName 群组名称
     */
    public static void addGroup(final String groupId, String groupName) {
        // With no client the join is skipped with a warning instead of throwing.
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        if (client == null) {
            LogUtil.w(TAG, "未连接，无法加入群组 " + groupId);
            return;
        }
        client.joinGroup(groupId, groupName, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "加入群组成功：" + groupId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e(TAG, "加入群组失败：" + groupId + " " + errorCode);
            }
        });
    }

    /**
     * 退出融云群组，并从会话列表中删除该群的会话
     *
     * @param groupId 群组 id
     */
    public static void exitGroup(final String groupId) {
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        if (client == null) {
            LogUtil.w(TAG, "未连接，无法退出群组 " + groupId);
            return;
        }
        client.quitGroup(groupId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "退出群组成功：" + groupId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e(TAG, "退出群组失败：" + groupId + " " + errorCode);
            }
        });
        // Issued right after quitGroup without waiting for its callback, so the conversation is
        // removed even if quitting later fails.
        client.removeConversation(Conversation.ConversationType.GROUP, groupId);
    }

    /**
     * 刷新融云的群组信息缓存
     */
    public static void refreshGroupInfoCache(Group group) {
        // Replaces RongIM's cached entry for this group with the given object.
        RongIM.getInstance().refreshGroupInfoCache(group);
    }

    /**
     * 刷新融云的用户信息缓存
     */
    public static void refreshUserInfoCache(UserInfo userInfo) {
        // Replaces RongIM's cached entry for this user with the given object.
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }
}
