/**
 * Stand-in for RongCloud IM SDK (io.rong): 界面库的共享状态——应用的 Context、用户/群组信息提供者和缓存、
 * 已注册的消息模板、位置提供者、会话界面行为监听；信息缓存更新时通知打开着的会话界面刷新。
 */
package io.rong.imkit;

import android.content.Context;
import android.os.SystemClock;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongContext {

    /** 提供者没给出信息后，隔多久再问一次 */
    private static final long ASK_AGAIN_MS = 30 * 1000L;

    private static RongContext sInstance;

    private Context context;

    private RongIM.UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private boolean cacheGroupInfo;
    private RongIM.LocationProvider locationProvider;
    private RongIM.ConversationBehaviorListener conversationBehaviorListener;

    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Map<String, Group> groupCache = new HashMap<>();
    private final Map<String, Long> userAsked = new HashMap<>();
    private final Map<String, Long> groupAsked = new HashMap<>();
    private final Map<String, String> conversationTitles = new HashMap<>();
    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();
    private final List<Runnable> infoChangedListeners = new ArrayList<>();

    private RongContext() {
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new LocationMessageItemProvider());
    }

    public static synchronized RongContext getInstance() {
        if (sInstance == null) {
            sInstance = new RongContext();
        }
        return sInstance;
    }

    void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.userInfoProvider = provider;
        this.cacheUserInfo = isCacheUserInfo;
    }

    void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean isCacheGroupInfo) {
        this.groupInfoProvider = provider;
        this.cacheGroupInfo = isCacheGroupInfo;
    }

    void setLocationProvider(RongIM.LocationProvider provider) {
        this.locationProvider = provider;
    }

    public RongIM.LocationProvider getLocationProvider() {
        return locationProvider;
    }

    void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
        this.conversationBehaviorListener = listener;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " 没有 ProviderTag 注解");
        }
        synchronized (templates) {
            templates.put(tag.messageContent(), provider);
        }
    }

    /**
     * @return 负责该消息类型的模板，没有时为 null
     */
    public IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> type) {
        synchronized (templates) {
            return templates.get(type);
        }
    }

    /**
     * 用户信息：先查缓存，没有时问用户信息提供者（提供者可以先返回 null，取到后调 refreshUserInfoCache）。
     */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info;
        synchronized (userCache) {
            info = userCache.get(userId);
            if (info != null || userInfoProvider == null || !timeToAsk(userAsked, userId)) {
                return info;
            }
        }
        info = userInfoProvider.getUserInfo(userId);
        if (info != null) {
            synchronized (userCache) {
                userAsked.remove(userId);
                if (cacheUserInfo) {
                    userCache.put(userId, info);
                }
            }
        }
        return info;
    }

    /**
     * 群组信息：先查缓存，没有时问群组信息提供者。
     */
    private Group getGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        Group group;
        synchronized (groupCache) {
            group = groupCache.get(groupId);
            if (group != null || groupInfoProvider == null || !timeToAsk(groupAsked, groupId)) {
                return group;
            }
        }
        group = groupInfoProvider.getGroupInfo(groupId);
        if (group != null) {
            synchronized (groupCache) {
                groupAsked.remove(groupId);
                if (cacheGroupInfo) {
                    groupCache.put(groupId, group);
                }
            }
        }
        return group;
    }

    private static boolean timeToAsk(Map<String, Long> asked, String id) {
        long now = SystemClock.elapsedRealtime();
        Long last = asked.get(id);
        if (last != null && now - last < ASK_AGAIN_MS) {
            return false;
        }
        asked.put(id, now);
        return true;
    }

    void refreshUserInfo(UserInfo info) {
        synchronized (userCache) {
            userCache.put(info.getUserId(), info);
            userAsked.remove(info.getUserId());
        }
        notifyInfoChanged();
    }

    void refreshGroupInfo(Group group) {
        synchronized (groupCache) {
            groupCache.put(group.getId(), group);
            groupAsked.remove(group.getId());
        }
        notifyInfoChanged();
    }

    void rememberConversationTitle(Conversation.ConversationType type, String targetId, String title) {
        if (title != null && title.length() > 0) {
            synchronized (conversationTitles) {
                conversationTitles.put(type.getName() + "/" + targetId, title);
            }
        }
    }

    /**
     * 会话的显示名称：私聊取用户名，群聊取群名，其他取打开会话时给的标题，都没有时为目标 id。
     */
    public String getConversationTitle(Conversation.ConversationType type, String targetId) {
        String name = null;
        if (type == Conversation.ConversationType.PRIVATE) {
            UserInfo info = getUserInfo(targetId);
            name = info != null ? info.getName() : null;
        } else if (type == Conversation.ConversationType.GROUP) {
            Group group = getGroupInfo(targetId);
            name = group != null ? group.getName() : null;
        }
        if (name == null || name.length() == 0) {
            synchronized (conversationTitles) {
                name = conversationTitles.get(type.getName() + "/" + targetId);
            }
        }
        return name != null && name.length() > 0 ? name : targetId;
    }

    /**
     * 用户/群组信息缓存有更新时调用 listener（在刷新缓存的线程上）。
     */
    public void addInfoChangedListener(Runnable listener) {
        synchronized (infoChangedListeners) {
            infoChangedListeners.add(listener);
        }
    }

    public void removeInfoChangedListener(Runnable listener) {
        synchronized (infoChangedListeners) {
            infoChangedListeners.remove(listener);
        }
    }

    private void notifyInfoChanged() {
        List<Runnable> copy;
        synchronized (infoChangedListeners) {
            copy = new ArrayList<>(infoChangedListeners);
        }
        for (Runnable r : copy) {
            r.run();
        }
    }
}
