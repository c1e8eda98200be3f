// Stand-in for the app's HTTP API, used by the tests and the start command.
package com.jalrerex.guopintongfast.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.jalrerex.guopintongfast.server.ApiServer.obj;

/** Groups, members, notices, join requests, invitations and group management. */
class GroupApi {

    private final Store store;

    GroupApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Endpoint> routes) {
        routes.put("rongyun_group/create_group", this::create);
        routes.put("rongyun_group/user_group_list", this::groupList);
        routes.put("rongyun_group/query_group", this::details);
        routes.put("rongyun_group/group_user_list_new", this::memberList);
        routes.put("rongyun_group/get_group_user_list", this::friendsOutside);
        routes.put("rongyun_group/join_group", this::join);
        routes.put("rongyun_group/quit_group", this::quit);
        routes.put("rongyun_group/dismiss_group", this::dismiss);
        routes.put("rongyun_group/change_group", this::change);
        routes.put("rongyun_group/set_group_content", this::setNotice);
        routes.put("rongyun_group/join_group_sq_list", r -> applyList(r, false));
        routes.put("rongyun_group/join_group_sh", r -> decide(r, false));
        routes.put("rongyun_group/del_shgroup", r -> clearDecided(r, false));
        routes.put("rongyun_group/user_handle_group_list", r -> applyList(r, true));
        routes.put("rongyun_group/user_handle_group", r -> decide(r, true));
        routes.put("rongyun_group/user_group_apply_clear", r -> clearDecided(r, true));
        routes.put("rongyun_group/group_manage", this::settings);
        routes.put("rongyun_group/group_manage_set", this::setSettings);
        routes.put("rongyun_group/group_manage_list", this::adminList);
        routes.put("rongyun_group/set_manage", this::addAdmins);
        routes.put("rongyun_group/cancel_group_manage", this::removeAdmin);
        routes.put("rongyun_group/group_transfer", this::transfer);
        routes.put("rongyun_group/quit_group_log", this::leftList);
        routes.put("rongyun_group/click_copy_group", this::copy);
    }

    private Store.Group group(Req r) {
        Store.Group g = store.groups.get(r.str("group_id"));
        if (g == null) {
            throw new ApiServer.Fail("群聊不存在");
        }
        return g;
    }

    private Store.Group member(Req r) {
        Store.Group g = group(r);
        if (!g.members.contains(r.me().user_id)) {
            throw new ApiServer.Fail("你不是该群成员");
        }
        return g;
    }

    private Store.Group managed(Req r) {
        Store.Group g = group(r);
        if (!g.manages(r.me().user_id)) {
            throw new ApiServer.Fail("只有群主和管理员可以操作");
        }
        return g;
    }

    private Store.Group owned(Req r) {
        Store.Group g = group(r);
        if (!g.owner.equals(r.me().user_id)) {
            throw new ApiServer.Fail("只有群主可以操作");
        }
        return g;
    }

    private User user(String id) {
        User u = store.find(id);
        if (u == null) {
            throw new ApiServer.Fail("用户不存在");
        }
        return u;
    }

    /** group_user_list_new's identity: 1 owner, 3 admin (the code set_manage sends), 2 member. */
    private static String identity(Store.Group g, String userId) {
        return g.owner.equals(userId) ? "1" : g.admins.contains(userId) ? "3" : "2";
    }

    /** user_list is the picker's "me,id1,id2" as a Gson-quoted string; the caller owns the group. */
    private ApiServer.Reply create(Req r) {
        User me = r.me();
        String name = r.str("group_name");
        if (name.isBlank()) {
            throw new ApiServer.Fail("请输入群名称");
        }
        Set<String> ids = new LinkedHashSet<>();
        for (String id : r.str("user_list").replace("\"", "").split(",")) {
            if (!id.isBlank()) {
                ids.add(user(id.trim()).user_id);
            }
        }
        Store.Group g = store.addGroup(name, "", me.user_id, ids);
        return new ApiServer.Reply("创建成功", obj("group_id", g.group_id));
    }

    private ApiServer.Reply groupList(Req r) {
        List<Object> list = new ArrayList<>();
        for (String id : r.page(store.groupsOf(r.me().user_id))) {
            Store.Group g = store.groups.get(id);
            list.add(obj("group_id", g.group_id, "group_name", g.group_name, "face", g.face));
        }
        return new ApiServer.Reply("获取成功", obj("list", list));
    }

    /** role is the caller's: 0 owner, 2 admin, 1 member or outsider (the join page shows groups to outsiders). */
    private ApiServer.Reply details(Req r) {
        String me = r.me().user_id;
        Store.Group g = group(r);
        return new ApiServer.Reply("获取成功", obj("info", obj("group_name", g.group_name, "face", g.face,
                "existing_number", g.members.size(), "role", g.owner.equals(me) ? 0 : g.admins.contains(me) ? 2 : 1,
                "group_content", g.group_content, "group_time", g.group_time)));
    }

    /** Owner first, then join order; "search" matches the nickname or the caller's remark. */
    private ApiServer.Reply memberList(Req r) {
        String me = r.me().user_id;
        Store.Group g = member(r);
        String search = r.str("search").trim();
        List<String> ids = new ArrayList<>(g.members);
        ids.remove(g.owner);
        ids.add(0, g.owner);
        ids.removeIf(id -> !store.users.get(id).nickname.contains(search) && !store.remark(me, id).contains(search));
        List<Object> list = new ArrayList<>();
        for (String id : r.page(ids)) {
            Map<String, Object> m = store.users.get(id).brief();
            m.putAll(obj("remarks_name", store.remark(me, id), "identity", identity(g, id)));
            list.add(m);
        }
        return new ApiServer.Reply("获取成功", obj("info", obj("identity", identity(g, me)), "list", list));
    }

    /** The caller's friends not yet in the group. */
    private ApiServer.Reply friendsOutside(Req r) {
        Store.Group g = member(r);
        List<String> ids = new ArrayList<>(Store.idsOf(store.friends, r.me().user_id));
        ids.removeAll(g.members);
        List<Object> list = new ArrayList<>();
        for (String id : r.page(ids)) {
            list.add(store.users.get(id).brief());
        }
        return new ApiServer.Reply("获取成功", obj("list", list));
    }

    /**
     * A member invites user_list, or an outsider asks for himself. With join approval on and a caller
     * who is neither owner nor admin, each becomes a join request; an invitee whose add_group_set is
     * "2" gets an invitation to accept; the others join at once.
     */
    private ApiServer.Reply join(Req r) {
        User me = r.me();
        Store.Group g = group(r);
        List<String> ids = r.ids("user_list");
        if (!g.members.contains(me.user_id) && !ids.equals(List.of(me.user_id))) {
            throw new ApiServer.Fail("你不是该群成员");
        }
        String msg = null;
        for (User u : ids.stream().map(this::user).toList()) {
            if (g.members.contains(u.user_id)) {
                continue;
            }
            if (g.approval && !g.manages(me.user_id)) {
                store.addApply(g.group_id, u.user_id, me.user_id, false);
                msg = "已提交入群申请，等待群主或管理员审核";
            } else if (u != me && "2".equals(u.add_group_set)) {
                store.addApply(g.group_id, u.user_id, me.user_id, true);
                msg = "已发送入群邀请，等待对方同意";
            } else {
                g.members.add(u.user_id);
                msg = msg != null ? msg : u == me ? "已加入群聊" : "邀请成功";
            }
        }
        if (msg == null) {
            throw new ApiServer.Fail(ids.equals(List.of(me.user_id)) ? "你已在群聊中" : "所选用户已在群聊中");
        }
        return new ApiServer.Reply(msg, obj());
    }

    /** uid is a JSON array of ids: the caller leaves himself, or the owner (an admin: plain members only) removes them. */
    private ApiServer.Reply quit(Req r) {
        String me = r.me().user_id;
        Store.Group g = member(r);
        List<String> ids = r.ids("uid");
        for (String id : ids) {
            if (!g.members.contains(id)) {
                throw new ApiServer.Fail("该用户不在群聊中");
            }
            if (id.equals(g.owner)) {
                throw new ApiServer.Fail(id.equals(me) ? "群主不能退出群聊，请先转让群主或解散本群" : "不能移除群主");
            }
            if (!id.equals(me) && !(g.owner.equals(me) || g.admins.contains(me) && !g.admins.contains(id))) {
                throw new ApiServer.Fail("你没有权限移除该成员");
            }
        }
        for (String id : ids) {
            g.members.remove(id);
            g.admins.remove(id);
            g.left.add(new Store.Left(id, !id.equals(me), Store.now()));
        }
        return new ApiServer.Reply(ids.equals(List.of(me)) ? "已退出群聊" : "已移出群聊", obj());
    }

    private ApiServer.Reply dismiss(Req r) {
        Store.Group g = owned(r);
        store.groups.remove(g.group_id);
        store.applies.removeIf(a -> a.group_id.equals(g.group_id));
        return new ApiServer.Reply("群聊已解散", obj());
    }

    /** A new group_name (owner only) and/or face (owner or admin); an empty value keeps the old one. */
    private ApiServer.Reply change(Req r) {
        Store.Group g = managed(r);
        String name = r.str("group_name");
        String face = r.str("face");
        if (name.isBlank() && face.isBlank()) {
            throw new ApiServer.Fail("参数错误");
        }
        if (!name.isBlank()) {
            if (!g.owner.equals(r.me().user_id)) {
                throw new ApiServer.Fail("只有群主可以修改群名称");
            }
            g.group_name = name;
        }
        if (!face.isBlank()) {
            g.face = face;
        }
        return new ApiServer.Reply("修改成功", obj());
    }

    private ApiServer.Reply setNotice(Req r) {
        Store.Group g = managed(r);
        String content = r.str("content").trim();
        if (content.isEmpty()) {
            throw new ApiServer.Fail("请输入群公告");
        }
        g.group_content = content;
        g.group_time = Store.now();
        return new ApiServer.Reply("发布成功", obj());
    }

    /** A join request row (applicant, text) or an invitation row (group, inviter), as each list shows it. */
    private Map<String, Object> applyRow(Store.GroupApply a) {
        Store.Group g = store.groups.get(a.group_id);
        User u = store.users.get(a.user);
        User by = store.users.get(a.inviter);
        if (a.personal) {
            return obj("id", a.id, "face", g.face, "group_name", g.group_name, "crete_time", a.addtime,
                    "nickname", by.nickname, "status", a.status);
        }
        String message = (u == by ? "申请加入群聊「" : by.nickname + "邀请" + u.nickname + "加入群聊「") + g.group_name + "」";
        return obj("id", a.id, "tx", u.face, "nickname", u.nickname, "addtime", a.addtime, "message", message,
                "status", a.status);
    }

    /** Join requests the caller decides (personal false) or invitations to him, newest first. */
    private ApiServer.Reply applyList(Req r, boolean personal) {
        String me = r.me().user_id;
        List<Store.GroupApply> mine = new ArrayList<>(store.applies.stream()
                .filter(a -> a.personal == personal && store.decides(me, a)).toList());
        Collections.reverse(mine);
        List<Object> list = new ArrayList<>();
        for (Store.GroupApply a : r.page(mine)) {
            list.add(applyRow(a));
        }
        return new ApiServer.Reply("获取成功", obj("list", list));
    }

    /** Join requests: status "2" agree, "1" refuse; invitations: "1" agree, "2" refuse. Agreeing adds the user. */
    private ApiServer.Reply decide(Req r, boolean personal) {
        String me = r.me().user_id;
        Store.GroupApply a = store.applies.stream()
                .filter(x -> x.id.equals(r.str("id")) && x.personal == personal && store.decides(me, x)).findFirst()
                .orElseThrow(() -> new ApiServer.Fail("通知不存在"));
        if (a.status != 0) {
            throw new ApiServer.Fail("该申请已处理");
        }
        String agree = personal ? "1" : "2";
        String status = r.str("status");
        if (!status.equals(agree) && !status.equals(personal ? "2" : "1")) {
            throw new ApiServer.Fail("参数错误");
        }
        a.status = Integer.parseInt(status);
        if (status.equals(agree)) {
            store.groups.get(a.group_id).members.add(a.user);
            return new ApiServer.Reply("已同意", obj());
        }
        return new ApiServer.Reply("已拒绝", obj());
    }

    /** Removes the caller's decided entries of one list; pending ones stay. */
    private ApiServer.Reply clearDecided(Req r, boolean personal) {
        String me = r.me().user_id;
        store.applies.removeIf(a -> a.personal == personal && a.status != 0 && store.decides(me, a));
        return new ApiServer.Reply("已清空", obj());
    }

    /** The switches as the screens read them: type 1, group_user_friend 0, block_status 2 when on. */
    private ApiServer.Reply settings(Req r) {
        Store.Group g = member(r);
        return new ApiServer.Reply("获取成功", obj("info", obj("guanli_count", g.admins.size(),
                "type", g.approval ? 1 : 0, "group_user_friend", g.protection ? 0 : 1, "block_status", g.muted ? 2 : 1)));
    }

    /** A switch's value: "2" on, "1" off, null when its key is absent. */
    private static Boolean onOff(String value) {
        return switch (value) {
            case "2" -> true;
            case "1" -> false;
            case "" -> null;
            default -> throw new ApiServer.Fail("参数错误");
        };
    }

    private ApiServer.Reply setSettings(Req r) {
        Store.Group g = owned(r);
        Boolean approval = onOff(r.str("is_group_auth"));
        Boolean protection = onOff(r.str("is_add_friend"));
        Boolean muted = onOff(r.str("is_all_jinyan"));
        if (approval == null && protection == null && muted == null) {
            throw new ApiServer.Fail("参数错误");
        }
        g.approval = approval != null ? approval : g.approval;
        g.protection = protection != null ? protection : g.protection;
        g.muted = muted != null ? muted : g.muted;
        return new ApiServer.Reply("设置成功", obj());
    }

    /** The owner in info, the admins in list (not paged). */
    private ApiServer.Reply adminList(Req r) {
        Store.Group g = member(r);
        User owner = store.users.get(g.owner);
        List<Object> list = new ArrayList<>();
        for (String id : g.admins) {
            User u = store.users.get(id);
            Map<String, Object> m = u.brief();
            m.put("nick_name", u.nickname);
            list.add(m);
        }
        return new ApiServer.Reply("获取成功", obj("info", obj("face", owner.face, "nick_name", owner.nickname,
                "manage_count", g.admins.size()), "list", list));
    }

    /** user_ids "12,34" become admins, at most 5 in all; identity is always "3" (admin). */
    private ApiServer.Reply addAdmins(Req r) {
        Store.Group g = owned(r);
        if (r.str("user_ids").isBlank()) {
            throw new ApiServer.Fail("请选择群管理员");
        }
        Set<String> admins = new LinkedHashSet<>(g.admins);
        for (String id : r.str("user_ids").trim().split("\\s*,\\s*")) {
            if (!g.members.contains(id)) {
                throw new ApiServer.Fail("该用户不在群聊中");
            }
            if (id.equals(g.owner)) {
                throw new ApiServer.Fail("群主不能设为管理员");
            }
            admins.add(id);
        }
        if (admins.size() > 5) {
            throw new ApiServer.Fail("管理员最多5名");
        }
        g.admins.addAll(admins);
        return new ApiServer.Reply("设置成功", obj());
    }

    private ApiServer.Reply removeAdmin(Req r) {
        Store.Group g = owned(r);
        if (!g.admins.remove(r.str("uid"))) {
            throw new ApiServer.Fail("该成员不是管理员");
        }
        return new ApiServer.Reply("已取消管理员", obj());
    }

    /** The chosen member becomes owner (no longer admin); the old owner stays as a plain member. */
    private ApiServer.Reply transfer(Req r) {
        Store.Group g = owned(r);
        String uid = r.str("uid");
        if (uid.equals(g.owner) || !g.members.contains(uid)) {
            throw new ApiServer.Fail("请选择其他群成员");
        }
        g.admins.remove(uid);
        g.owner = uid;
        return new ApiServer.Reply("群主已转让", obj());
    }

    /** Members who left, newest first: type "1" left by himself, "2" removed. */
    private ApiServer.Reply leftList(Req r) {
        Store.Group g = managed(r);
        List<Store.Left> all = new ArrayList<>(g.left);
        Collections.reverse(all);
        List<Object> list = new ArrayList<>();
        for (Store.Left l : r.page(all)) {
            Map<String, Object> m = store.users.get(l.user_id()).brief();
            m.putAll(obj("addtime", l.time(), "type", l.removed() ? 2 : 1));
            list.add(m);
        }
        return new ApiServer.Reply("获取成功", obj("list", list));
    }

    /** A new group owned by the caller with the same members, name and face; default settings. */
    private ApiServer.Reply copy(Req r) {
        Store.Group g = owned(r);
        store.addGroup(g.group_name + "(复制)", g.face, g.owner, g.members);
        return new ApiServer.Reply("复制成功，新群已创建", obj());
    }
}
