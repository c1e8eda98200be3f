package io.rong.imkit.userinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit's user and group info cache (not served here), with only the
 * members the app calls: a cache miss asks the provider, whose later cache refresh tells the
 * screens that show names.
 */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private UserDataProvider.UserInfoProvider userInfoProvider;
    private UserDataProvider.GroupUserInfoProvider groupUserInfoProvider;
    private UserDataProvider.GroupInfoProvider groupInfoProvider;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void setGroupUserInfoProvider(UserDataProvider.GroupUserInfoProvider provider, boolean isCache) {
        groupUserInfoProvider = provider;
    }

    public void setGroupInfoProvider(UserDataProvider.GroupInfoProvider provider, boolean isCache) {
        groupInfoProvider = provider;
    }

    /** The cached info; on a miss the provider is asked, and its answer (often null) returned. */
    public UserInfo getUserInfo(String userId) {
        synchronized (this) {
            if (users.containsKey(userId) || userInfoProvider == null) {
                return users.get(userId);
            }
        }
        return userInfoProvider.getUserInfo(userId);
    }

    /** The cached group; on a miss the provider is asked, and its answer (often null) returned. */
    public Group getGroupInfo(String groupId) {
        synchronized (this) {
            if (groups.containsKey(groupId) || groupInfoProvider == null) {
                return groups.get(groupId);
            }
        }
        return groupInfoProvider.getGroupInfo(groupId);
    }

    /** A group chat's sender from the user cache; on a miss the group member provider is asked. */
    public UserInfo getGroupUserInfo(String groupId, String userId) {
        boolean ask;
        synchronized (this) {
            ask = !users.containsKey(userId) && groupUserInfoProvider != null;
        }
        if (!ask) {
            return getUserInfo(userId);
        }
        groupUserInfoProvider.getGroupUserInfo(groupId, userId);
        return null;
    }

    public void refreshUserInfoCache(UserInfo info) {
        synchronized (this) {
            users.put(info.getUserId(), info);
        }
        changed();
    }

    public void refreshGroupInfoCache(Group group) {
        synchronized (this) {
            groups.put(group.getId(), group);
        }
        changed();
    }

    /** Tells the screens showing names that the cache changed. */
    public synchronized void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public synchronized void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void changed() {
        List<Runnable> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(changeListeners);
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
