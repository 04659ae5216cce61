/*
 * Registers one singleton instance with RongIM as user-info provider, group-info provider,
 * location provider and conversation click listener. Lookups read the local database first; on a
 * miss, an ApplicationEvent carrying the id is posted on EventBus and null is returned. Location
 * requests park the SDK callback in DemoContext and open ShareLocationActivity.
 */
package com.solmefen.yiddcustomer.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solmefen.yiddcustomer.activity.location.ObserShareLocationActivity;
import com.solmefen.yiddcustomer.activity.location.ShareLocationActivity;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.event.ApplicationEvent;
import com.solmefen.yiddcustomer.event.EventID;
import com.solmefen.yiddcustomer.utils.StringUtils;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.List;

/**
 * 融云 SDK 事件监听：
 * 用户/群组信息提供者（先查本地数据库，没有时通知 CustomerApplication 从服务器取，取到后刷新融云缓存），
 * 位置提供者（打开共享位置页面选位置），会话界面的消息点击（位置消息打开位置查看页面）。
 */
public final class RongCloudEvent implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider,
        RongIM.LocationProvider, RongIM.ConversationBehaviorListener {

    /**
     * Set once by init and never cleared, so providers are registered once per process.
     */
    private static RongCloudEvent mRongCloudInstance;

    private Context mContext;

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {
        // Double-checked locking creates the instance once. Later calls to init are ignored,
        // together with their context.
        if (mRongCloudInstance == null) {
            synchronized (RongCloudEvent.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    private RongCloudEvent(Context context) {
        // The stored context is used only for database access in the provider lookups.
        mContext = context;
        initDefaultListener();
    }

    /**
     * 设置融云的提供者和监听
     */
    private void initDefaultListener() {
        RongIM.setUserInfoProvider(this, true);//设置用户信息提供者
        RongIM.setGroupInfoProvider(this, true);//设置群组信息提供者
        RongIM.setLocationProvider(this);//设置地理位置提供者
        RongIM.setConversationBehaviorListener(this);//设置会话界面操作的监听器
    }

    /**
     * 用户信息：本地数据库里有就直接返回；没有则通知从服务器获取（10004），取到后由 IMUtil.refreshUserInfoCache 刷新
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // Empty ids are rejected before touching the database.
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        List<com.solmefen.yiddcustomer.database.UserInfo> userInfos = DBUtils.getInstance(mContext).queryUserInfo(userId);
        if (userInfos != null && !userInfos.isEmpty()) {
            // Only the first matching row is used when several rows share the id.
            com.solmefen.yiddcustomer.database.UserInfo userInfo = userInfos.get(0);
            return new UserInfo(userInfo.getId(), userInfo.getName(), toUri(userInfo.getPortraitUri()));
        }
        // Returns null after posting the id. Until the event's handler supplies the data, no user
        // info is available for this id.
        EventBus.getDefault().post(new ApplicationEvent(EventID.IM_PROVIDER.GET_USERINFO, userId));
        return null;
    }

    /**
     * 群组信息：本地数据库里有就直接返回；没有则通知从服务器获取（10005），取到后由 IMUtil.refreshGroupInfoCache 刷新
     */
    @Override
    public Group getGroupInfo(String groupId) {
        // Empty ids return null without a database query.
        if (StringUtils.isEmpty(groupId)) {
            return null;
        }
        List<com.solmefen.yiddcustomer.database.Group> groups = DBUtils.getInstance(mContext).queryGroup(groupId);
        if (groups != null && !groups.isEmpty()) {
            com.solmefen.yiddcustomer.database.Group group = groups.get(0);
            return new Group(group.getId(), group.getName(), toUri(group.getPortraitUri()));
        }
        // On a miss, posts the GET_GROUPINFO event with the group id and returns null.
        EventBus.getDefault().post(new ApplicationEvent(EventID.IM_PROVIDER.GET_GROUPINFO, groupId));
        return null;
    }

    private static Uri toUri(String uri) {
        // An empty or null address becomes a null Uri instead of a parsed empty one.
        return StringUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    /**
     * 位置信息提供者：打开共享位置页面，选好的位置由 DemoContext 中的回调交回会话界面发送
     */
    @Override
    public void onStartLocation(Context context, final LocationCallback callback) {
        // Wraps the SDK callback and stores it in the DemoContext singleton, replacing any earlier
        // one, so ShareLocationActivity can deliver its result later.
        DemoContext.getInstance().setLastLocationCallback(new DemoContext.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                callback.onSuccess(message);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        });
        Intent intent = new Intent(context, ShareLocationActivity.class);
        context.startActivity(intent);
    }

    /**
     * 点击消息：位置消息打开位置查看页面
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Only LocationMessage content is handled here: it is passed to ObserShareLocationActivity
        // under the "location" extra. Returning true marks the click as consumed, while false
        // leaves other messages to the SDK's own handling.
        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(context, ObserShareLocationActivity.class);
            intent.putExtra("location", (LocationMessage) message.getContent());
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
