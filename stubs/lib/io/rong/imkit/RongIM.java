/**
 * Stand-in for RongCloud IM SDK (io.rong): 界面库入口。
 * init 保存应用的 Context；connect 交给 RongIMClient；startConversation 用
 * rong://<包名>/conversation/<类型>?targetId=..&title=.. 的 Uri 打开应用自己的会话界面（ACTION_VIEW）；
 * 用户/群组信息提供者、消息模板、位置提供者和会话行为监听保存在 RongContext 里。
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.List;

public class RongIM {

    private static final RongIM sInstance = new RongIM();

    private RongIM() {
    }

    /**
     * 用户信息提供者：界面要显示某用户时调用，可以先返回 null，取到后调 refreshUserInfoCache。
     */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /**
     * 群组信息提供者：界面要显示某群组时调用，可以先返回 null，取到后调 refreshGroupInfoCache。
     */
    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    /**
     * 位置提供者：会话界面点“位置”时调用，选好位置后经 callback 交回位置消息，由会话界面发出。
     */
    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    /**
     * 会话界面行为监听
     */
    public interface ConversationBehaviorListener {
        /**
         * 点击消息时调用
         *
         * @return true 表示已处理
         */
        boolean onMessageClick(Context context, View view, Message message);
    }

    /**
     * 初始化，保存应用的 Context
     */
    public static void init(Context context) {
        // In this stub init only stores the application Context, unlike the SDK, whose init also
        // reads the app key from the manifest and initializes the IM client.
        RongContext.getInstance().setContext(context);
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    /**
     * 用 token 连接 IM 服务，见 {@link RongIMClient#connect(String, RongIMClient.ConnectCallback)}
     */
    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
        return sInstance;
    }

    /**
     * 注册自定义消息类型
     */
    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        RongIMClient.registerMessageType(messageContentClass);
    }

    /**
     * 注册消息模板（类上要有 ProviderTag 注解）
     */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongContext.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongContext.getInstance().setGroupInfoProvider(provider, isCacheGroupInfo);
    }

    public static void setLocationProvider(LocationProvider provider) {
        RongContext.getInstance().setLocationProvider(provider);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        RongContext.getInstance().setConversationBehaviorListener(listener);
    }

    /**
     * @return 已连接的客户端，未连接时为 null
     */
    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    /**
     * 打开会话界面：以 ACTION_VIEW 启动 rong://<包名>/conversation/<类型>?targetId=<id>&title=<标题>
     */
    public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId,
                                  String title) {
        if (context == null || conversationType == null || targetId == null || targetId.length() == 0) {
            throw new IllegalArgumentException("context、会话类型和 targetId 不能为空");
        }
        RongContext.getInstance().rememberConversationTitle(conversationType, targetId, title);
        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (activities != null && !activities.isEmpty()) {
            ActivityInfo info = activities.get(0).activityInfo;
            intent.setClassName(info.packageName, info.name);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    /**
     * 更新用户信息缓存，打开着的会话界面随之刷新
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            RongContext.getInstance().refreshUserInfo(userInfo);
        }
    }

    /**
     * 更新群组信息缓存，打开着的会话界面随之刷新
     */
    public void refreshGroupInfoCache(Group group) {
        if (group != null && group.getId() != null) {
            RongContext.getInstance().refreshGroupInfo(group);
        }
    }
}
