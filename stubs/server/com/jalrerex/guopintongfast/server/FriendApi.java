// Stand-in for the app's HTTP API, used by the tests and the start command.
package com.jalrerex.guopintongfast.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

import static com.jalrerex.guopintongfast.server.ApiServer.obj;

/** Search, profiles, friend requests, friends, remarks and the blacklist. */
class FriendApi {

    private final Store store;

    FriendApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Endpoint> routes) {
        routes.put("rongyun_user/seach_user", this::search);
        routes.put("rongyun_user/get_user_info", this::userInfo);
        routes.put("rongyun_user/get_rongyun_info", this::imUserInfo);
        routes.put("rongyun_user/job_friends", this::request);
        routes.put("rongyun_user/verification_list", this::requestList);
        routes.put("rongyun_user/verification", this::answer);
        routes.put("rongyun_user/yijian_delete_verification", this::clearAnswered);
        routes.put("rongyun_user/friends_list", this::friendList);
        routes.put("rongyun_user/del_friends", this::delete);
        routes.put("rongyun_user/set_remarks", this::setRemark);
        routes.put("rongyun_user/block_update", this::block);
        routes.put("rongyun_user/block_list", this::blockList);
        routes.put("rongyun_user/mail_list", this::contactList);
    }

    /** A user as me sees them in lists: public fields plus my remark. */
    private Map<String, Object> row(User me, User u) {
        Map<String, Object> m = u.brief();
        m.put("remarks_name", store.remark(me.user_id, u.user_id));
        m.put("identity", "0");
        return m;
    }

    private User target(Req r, String key) {
        User u = store.find(r.str(key).trim());
        if (u == null) {
            throw new ApiServer.Fail("用户不存在");
        }
        return u;
    }

    private ApiServer.Reply search(Req r) {
        User me = r.me();
        User u = store.find(r.str("keyword").trim());
        return u == null ? new ApiServer.Reply("用户不存在", obj("list", List.of()))
                : new ApiServer.Reply("查询成功", obj("list", List.of(row(me, u))));
    }

    /**
     * status 1 = friends, is_block 1 = I blocked them, is_add_friend 1 = the add button shows; it is 0
     * when seen from a group (groupId) with member protection on that I neither own nor manage.
     */
    private Map<String, Object> profile(User me, User u, String groupId) {
        Map<String, Object> info = row(me, u);
        info.putAll(obj("sex", u.sex, "app_private_id", u.app_private_id, "app_city_id", u.app_city_id,
                "app_sign", u.app_sign));
        Store.Group g = store.groups.get(groupId);
        return obj("status", store.areFriends(me.user_id, u.user_id) ? "1" : "0",
                "is_block", store.isBlocked(me.user_id, u.user_id) ? "1" : "0",
                "is_add_friend", g != null && g.protection && !g.manages(me.user_id) ? "0" : "1", "info", info);
    }

    private ApiServer.Reply userInfo(Req r) {
        return new ApiServer.Reply("获取成功", profile(r.me(), target(r, "uid"), r.str("group_id")));
    }

    /** The IM user-info provider's lookup: an unknown id answers with the id as its name, so no error dialog. */
    private ApiServer.Reply imUserInfo(Req r) {
        User me = r.me();
        String id = r.str("mobile").trim();
        User u = store.find(id);
        Map<String, Object> data = u != null ? profile(me, u, "")
                : obj("info", obj("user_id", id, "nickname", id, "face", "", "remarks_name", ""));
        data.put("list", List.of());
        return new ApiServer.Reply("获取成功", data);
    }

    private ApiServer.Reply request(Req r) {
        User me = r.me();
        User u = target(r, "to_user_id");
        if (u == me) {
            throw new ApiServer.Fail("不能添加自己为好友");
        }
        if (store.areFriends(me.user_id, u.user_id)) {
            throw new ApiServer.Fail("对方已是你的好友");
        }
        if (store.isBlocked(me.user_id, u.user_id)) {
            throw new ApiServer.Fail("请先将对方移出黑名单");
        }
        if (store.isBlocked(u.user_id, me.user_id)) {
            throw new ApiServer.Fail("对方拒绝添加你为好友");
        }
        if ("2".equals(u.add_friend_set)) {
            throw new ApiServer.Fail("对方已设置不允许添加好友");
        }
        store.requests.removeIf(q -> q.status == 0 && q.from.equals(me.user_id) && q.to.equals(u.user_id));
        store.addRequest(me.user_id, u.user_id, r.str("message"));
        return new ApiServer.Reply("好友申请已发送", obj());
    }

    /** Registered users among my phone contacts (digits only, a leading 86 dropped), not me, paged. */
    private ApiServer.Reply contactList(Req r) {
        User me = r.me();
        Set<String> phones = new HashSet<>();
        for (String phone : r.ids("mail_list")) {
            phones.add(phone.replaceAll("\\D", "").replaceFirst("^86(?=\\d{11}$)", ""));
        }
        List<Object> list = new ArrayList<>();
        for (User u : r.page(store.users.values().stream().filter(u -> u != me && phones.contains(u.mobile)).toList())) {
            list.add(u.brief());
        }
        return new ApiServer.Reply("获取成功", obj("list", list));
    }

    /** Requests sent to me, newest first. */
    private ApiServer.Reply requestList(Req r) {
        List<Store.FriendRequest> mine = new ArrayList<>(store.requestsTo(r.me().user_id));
        Collections.reverse(mine);
        List<Object> list = new ArrayList<>();
        for (Store.FriendRequest q : r.page(mine)) {
            User from = store.users.get(q.from);
            list.add(obj("mail_list_id", q.id, "user_id", from.user_id, "nickname", from.nickname,
                    "face", from.face, "message", q.message, "status", q.status, "addtime", q.addtime));
        }
        return new ApiServer.Reply("获取成功", obj("list", list));
    }

    /** status "1" agree (both become friends), "2" refuse; only the addressee of a pending request. */
    private ApiServer.Reply answer(Req r) {
        User me = r.me();
        Store.FriendRequest q = store.requests.stream()
                .filter(x -> x.id.equals(r.str("mail_list_id")) && x.to.equals(me.user_id)).findFirst()
                .orElseThrow(() -> new ApiServer.Fail("申请不存在"));
        if (q.status != 0) {
            throw new ApiServer.Fail("该申请已处理");
        }
        switch (r.str("status")) {
            case "1":
                Store.idsOf(store.friends, q.from).add(q.to);
                Store.idsOf(store.friends, q.to).add(q.from);
                // Any other pending request between the two is settled too.
                store.requests.stream().filter(x -> x.status == 0 && (x.from.equals(q.from) && x.to.equals(q.to)
                        || x.from.equals(q.to) && x.to.equals(q.from))).forEach(x -> x.status = 1);
                return new ApiServer.Reply("已同意", obj());
            case "2":
                q.status = 2;
                return new ApiServer.Reply("已拒绝", obj());
            default:
                throw new ApiServer.Fail("参数错误");
        }
    }

    /** Removes my received requests that are no longer pending. */
    private ApiServer.Reply clearAnswered(Req r) {
        String me = r.me().user_id;
        store.requests.removeIf(q -> q.to.equals(me) && q.status != 0);
        return new ApiServer.Reply("已清空", obj());
    }

    private ApiServer.Reply friendList(Req r) {
        User me = r.me();
        long pending = store.requestsTo(me.user_id).stream().filter(q -> q.status == 0).count();
        long groupPending = store.applies.stream().filter(a -> a.status == 0 && store.decides(me.user_id, a)).count();
        List<Object> list = new ArrayList<>();
        for (String id : r.page(new ArrayList<>(Store.idsOf(store.friends, me.user_id)))) {
            list.add(row(me, store.users.get(id)));
        }
        return new ApiServer.Reply("获取成功", obj("info",
                obj("user_new_message", pending, "group_new_message", groupPending, "identity", 0), "list", list));
    }

    private ApiServer.Reply delete(Req r) {
        User me = r.me();
        User u = target(r, "del_user_id");
        if (!store.areFriends(me.user_id, u.user_id)) {
            throw new ApiServer.Fail("对方不是你的好友");
        }
        Store.idsOf(store.friends, me.user_id).remove(u.user_id);
        Store.idsOf(store.friends, u.user_id).remove(me.user_id);
        store.remarksOf(me.user_id).remove(u.user_id);
        return new ApiServer.Reply("已删除好友", obj());
    }

    /** My remark for a user; an empty one clears it. */
    private ApiServer.Reply setRemark(Req r) {
        User me = r.me();
        User u = target(r, "remarks_user_id");
        store.remarksOf(me.user_id).put(u.user_id, r.str("remarks_name"));
        return new ApiServer.Reply("备注设置成功", obj());
    }

    /** status 1 adds the user to my blacklist, 2 removes them. */
    private ApiServer.Reply block(Req r) {
        User me = r.me();
        User u = target(r, "uid");
        if (u == me) {
            throw new ApiServer.Fail("不能将自己加入黑名单");
        }
        switch (r.str("status")) {
            case "1":
                Store.idsOf(store.blacklists, me.user_id).add(u.user_id);
                return new ApiServer.Reply("已加入黑名单", obj());
            case "2":
                Store.idsOf(store.blacklists, me.user_id).remove(u.user_id);
                return new ApiServer.Reply("已移出黑名单", obj());
            default:
                throw new ApiServer.Fail("参数错误");
        }
    }

    private ApiServer.Reply blockList(Req r) {
        User me = r.me();
        List<Object> list = new ArrayList<>();
        for (String id : r.page(new ArrayList<>(Store.idsOf(store.blacklists, me.user_id)))) {
            list.add(store.users.get(id).brief());
        }
        return new ApiServer.Reply("获取成功", obj("list", list));
    }
}
