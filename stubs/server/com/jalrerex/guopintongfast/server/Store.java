// Stand-in for the app's HTTP API, used by the tests and the start command.
package com.jalrerex.guopintongfast.server;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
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
        public final String addtime = now();
        public int status;

        FriendRequest(String id, String from, String to, String message) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.message = message;
        }
    }

    /** A group chat; its id is also the IM group id. Field names are the wire names. */
    static class Group {
        final String group_id;
        String group_name;
        String face;
        String owner;
        /** Members in join order, the owner among them; admins (at most 5) are members too. */
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> admins = new LinkedHashSet<>();
        String group_content = "";
        String group_time = "";
        /** The group_manage switches: joining needs approval, members may not add each other, all muted. */
        boolean approval;
        boolean protection;
        boolean muted;
        /** Members who left or were removed, oldest first. */
        final List<Left> left = new ArrayList<>();

        Group(String group_id, String group_name, String face, String owner) {
            this.group_id = group_id;
            this.group_name = group_name;
            this.face = face;
            this.owner = owner;
        }

        boolean manages(String userId) {
            return owner.equals(userId) || admins.contains(userId);
        }
    }

    /** One entry of quit_group_log: removed by the owner or an admin, else left by himself. */
    record Left(String user_id, boolean removed, String time) {
    }

    /**
     * A way into a group for user, asked by user himself or by inviter. A join request (personal
     * false) is decided by the group's owner and admins: status 0 pending, 2 agreed, 1 refused
     * (join_group_sq_list). A personal invitation is decided by user: 0 pending, 1 agreed, 2 refused
     * (user_handle_group_list).
     */
    public static class GroupApply {
        public final String id;
        public final String group_id;
        public final String user;
        public final String inviter;
        public final boolean personal;
        public final String addtime = now();
        public int status;

        GroupApply(String id, String group_id, String user, String inviter, boolean personal) {
            this.id = id;
            this.group_id = group_id;
            this.user = user;
            this.inviter = inviter;
            this.personal = personal;
        }
    }

    /** What tests read of a group, copied under the lock. */
    public record GroupView(String group_id, String group_name, String face, String owner, List<String> members,
            List<String> admins, String group_content, String group_time, boolean approval, boolean protection,
            boolean muted, List<String> left) {
    }

    /**
     * A user's points: the total, the sign-ins (oldest first), and the tasks done on
     * taskDay: look_ad counts by type ("0" content videos, "1" rewarded ads) and the task videos watched.
     */
    static class Points {
        int total;
        final List<Signed> signed = new ArrayList<>();
        LocalDate taskDay;
        final Map<String, Integer> looked = new HashMap<>();
        final Set<String> videos = new HashSet<>();
    }

    /** One sign-in, as user_sign_log lists it. */
    record Signed(LocalDate day, String title, int integral, String addtime) {
    }

    /** The app version the server offers (update_version); tests set it. */
    public volatile String appVersion = "1.0.0";
    /** Whether the version on offer is a forced update (is_updates "1"); tests set it. */
    public volatile boolean forcedUpdate;
    /** The splash photo's path on this server (qidong); tests set it. */
    public volatile String splashPhoto = "splash.png";

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<FriendRequest> requests = new ArrayList<>();
    /** user_id → friends' ids, both directions kept. */
    final Map<String, Set<String>> friends = new HashMap<>();
    /** viewer → (user → the viewer's remark for that user). */
    final Map<String, Map<String, String>> remarks = new HashMap<>();
    /** owner → blocked ids, in the order blocked. */
    final Map<String, Set<String>> blacklists = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<GroupApply> applies = new ArrayList<>();
    /** Upload token → its deadline (epoch seconds). */
    final Map<String, Long> uploadTokens = new HashMap<>();
    /** Uploaded files by key. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Points> points = new HashMap<>();
    /** Days the server's calendar runs ahead of the real one (tests move it on). */
    private int daysAhead;
    private int nextUserId = 10001;
    private int nextRequestId = 1;
    private int nextGroupId = 20001;
    private int nextApplyId = 1;

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The server's date: sign-ins and daily tasks count by it. */
    LocalDate today() {
        return LocalDate.now().plusDays(daysAhead);
    }

    /** A user's points, with the daily task counts started over when a new day has come. */
    Points pointsOf(String userId) {
        Points p = points.computeIfAbsent(userId, k -> new Points());
        if (!today().equals(p.taskDay)) {
            p.taskDay = today();
            p.looked.clear();
            p.videos.clear();
        }
        return p;
    }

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

    /** A new group owned by owner, who comes first among the members. */
    Group addGroup(String name, String face, String owner, Collection<String> members) {
        Group g = new Group(String.valueOf(nextGroupId++), name, face, owner);
        g.members.add(owner);
        g.members.addAll(members);
        groups.put(g.group_id, g);
        return g;
    }

    /** A new pending request or invitation, replacing a pending one of the same kind for the same user and group. */
    void addApply(String groupId, String user, String inviter, boolean personal) {
        applies.removeIf(a -> a.status == 0 && a.personal == personal && a.group_id.equals(groupId) && a.user.equals(user));
        applies.add(new GroupApply(String.valueOf(nextApplyId++), groupId, user, inviter, personal));
    }

    /** Whether userId decides the request: the invitee of an invitation, else the group's owner or an admin. */
    boolean decides(String userId, GroupApply a) {
        return a.personal ? a.user.equals(userId) : groups.get(a.group_id).manages(userId);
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

    /** The group, or null when there is none (never created, or dismissed). */
    public synchronized GroupView group(String id) {
        Group g = groups.get(id);
        return g == null ? null : new GroupView(g.group_id, g.group_name, g.face, g.owner, List.copyOf(g.members),
                List.copyOf(g.admins), g.group_content, g.group_time, g.approval, g.protection, g.muted,
                g.left.stream().map(Left::user_id).toList());
    }

    /** The ids of the groups this user is a member of, oldest first. */
    public synchronized List<String> groupsOf(String userId) {
        return groups.values().stream().filter(g -> g.members.contains(userId)).map(g -> g.group_id).toList();
    }

    /** The bytes uploaded under this key, or null. */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** The join requests and invitations of a group, oldest first. */
    public synchronized List<GroupApply> appliesTo(String groupId) {
        return applies.stream().filter(a -> a.group_id.equals(groupId)).toList();
    }

    /** Runs every upload token handed out so far past its deadline, as when its hour has passed. */
    public synchronized void expireUploadTokens() {
        uploadTokens.replaceAll((token, deadline) -> 0L);
    }

    /** Moves the server's calendar on by one day. */
    public synchronized void nextDay() {
        daysAhead++;
    }

    /** The user's points total. */
    public synchronized int points(String userId) {
        return pointsOf(userId).total;
    }

    /** The days the user signed in on, oldest first. */
    public synchronized List<LocalDate> signDays(String userId) {
        return pointsOf(userId).signed.stream().map(Signed::day).toList();
    }
}
