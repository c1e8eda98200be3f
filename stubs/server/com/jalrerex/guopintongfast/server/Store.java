// Stand-in for the app's HTTP API (reference/api.md), used by the tests and the start command.
package com.jalrerex.guopintongfast.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the server holds, in memory. The server runs each endpoint while holding this
 * object's lock; the public methods, for tests, take the same lock.
 */
public class Store {

    /** A friend request ("mail_list_id"); status 0 pending, 1 agreed, 2 refused. */
    public static class FriendRequest {
        public final String id;
        public final String from;
        public final String to;
        public final String message;
        public final String addtime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        public int status;

        FriendRequest(String id, String from, String to, String message) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.message = message;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<FriendRequest> requests = new ArrayList<>();
    /** user_id → friends' ids, both directions kept. */
    final Map<String, Set<String>> friends = new HashMap<>();
    /** viewer → (user → the viewer's remark for that user). */
    final Map<String, Map<String, String>> remarks = new HashMap<>();
    /** owner → blocked ids, in the order blocked. */
    final Map<String, Set<String>> blacklists = new HashMap<>();
    private int nextUserId = 10001;
    private int nextRequestId = 1;

    User addUser(String phone, String password, String fid) {
        User u = new User(String.valueOf(nextUserId++), phone, password, fid);
        users.put(u.user_id, u);
        return u;
    }

    FriendRequest addRequest(String from, String to, String message) {
        FriendRequest q = new FriendRequest(String.valueOf(nextRequestId++), from, to, message);
        requests.add(q);
        return q;
    }

    /** A user by user_id, or by phone (the IM account id is the user_id). */
    User find(String id) {
        return users.containsKey(id) ? users.get(id) : userByPhone(id);
    }

    /** The id set kept under key (friends or blacklist), created empty when missing. */
    static Set<String> idsOf(Map<String, Set<String>> sets, String key) {
        return sets.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    Map<String, String> remarksOf(String viewer) {
        return remarks.computeIfAbsent(viewer, k -> new HashMap<>());
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.mobile.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized boolean areFriends(String a, String b) {
        return idsOf(friends, a).contains(b);
    }

    /** The remark viewer gave user, "" when none. */
    public synchronized String remark(String viewer, String user) {
        return remarksOf(viewer).getOrDefault(user, "");
    }

    public synchronized boolean isBlocked(String owner, String user) {
        return idsOf(blacklists, owner).contains(user);
    }

    /** The friend requests sent to this user, oldest first. */
    public synchronized List<FriendRequest> requestsTo(String userId) {
        return requests.stream().filter(q -> q.to.equals(userId)).toList();
    }
}
