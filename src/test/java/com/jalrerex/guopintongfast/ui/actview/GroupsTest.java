/*
 * Robolectric tests for creating, listing, joining, editing and leaving groups. Each test drives
 * the app's screens against the test server and then checks the server store. friendsOf, newGroup
 * and signIn from AppTestCase set up users, friendships and groups and decide who is signed in.
 * Where a test switches user without a new sign-in, it sets MyGlobal.user_id directly. Screens
 * reached by a click are built from the intent the previous activity started, and list screens are
 * checked by waiting on their adapters as pages arrive. Several tests destroy stacked screens and
 * then check that a broadcast action has no receiver left.
 */
package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class GroupsTest extends AppTestCase {

    @Test
    public void createGroupFromTwoTickedFriends() {
        // friendsOf leaves its first phone signed in and returns the ids of the others, in order,
        // so bc[0] and bc[1] belong to 13700000011 and 13700000012.
        String[] bc = friendsOf("13700000010", "13700000011", "13700000012");
        GroupSelectFriendListActivity select = open(GroupSelectFriendListActivity.class);
        // This only waits for the row to appear. Nothing is ticked yet, so submitting is refused,
        // because a group needs the creator plus at least two picks.
        rowOf(select, "13700000011", R.id.ll_item);
        click(select, R.id.base_tv_right);
        assertEquals("创建群不能少于三人", ShadowToast.getTextOfLatestToast());
        rowOf(select, "13700000011", R.id.ll_item).performClick();
        rowOf(select, "13700000012", R.id.ll_item).performClick();
        click(select, R.id.base_tv_right);

        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        // Submitting with an empty name is refused before any request, and the screen stays open.
        click(create, R.id.tv_submit);
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_name, "周末爬山");
        click(create, R.id.tv_submit);
        waitUntil(create::isFinishing);

        String groupId = server.store().groupsOf(bc[0]).get(0);
        assertEquals("周末爬山", server.store().group(groupId).group_name());
        // The member list keeps creation order: the creator first, then the two friends in the
        // order they were ticked.
        assertEquals(Arrays.asList(MyGlobal.user_id, bc[0], bc[1]), server.store().group(groupId).members());
        Intent chat = shadowOf(create).getNextStartedActivity();
        // The chat intent is resolved through the package manager to learn which activity it
        // reaches. Its extras must carry the group id, the group type and the name.
        assertEquals("com.jalrerex.guopintongfast.ui.actview.MyConversationActivity",
                create.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals(groupId, chat.getStringExtra("targetId"));
        assertEquals("group", chat.getStringExtra("ConversationType"));
        assertEquals("周末爬山", chat.getStringExtra("title"));
    }

    @Test
    public void groupListRefreshesPagesAndOpensChat() {
        String[] b = friendsOf("13700000020", "13700000021");
        // Twenty groups fill exactly one page, so the one created after the list has loaded can
        // only appear through refresh and paging.
        for (int i = 0; i < 20; i++) {
            newGroup("群" + i, b[0]);
        }
        GroupListActivity list = open(GroupListActivity.class);
        waitUntil(() -> list.adapter.getData().size() == 20);
        String newest = newGroup("新群", b[0]);
        // After the pull refresh settles, scrolling past the end loads the second page and brings
        // the total to 21.
        pull(list.swipeRefreshLayout);
        settle();
        list.recyclerView.scrollTo(0, 100_000);
        waitUntil(() -> list.adapter.getData().size() == 21);

        rowOf(list, "新群", R.id.iv_header).performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(newest, chat.getStringExtra("targetId"));
        assertEquals("新群", chat.getStringExtra("title"));
    }

    @Test
    public void ownerSearchesRemovesAndAddsMembers() {
        String[] ids = friendsOf("13700000030", "13700000031", "13700000032", "13700000033");
        String groupId = newGroup("家人群", ids[0], ids[1]);
        GroupMemberListActivity members = open(GroupMemberListActivity.class, "group_id", groupId);
        // This waits for the full member list before searching, so the later size of 1 comes from
        // the search and not from a half-loaded list.
        rowOf(members, "13700000032", R.id.iv_header);
        type(members, R.id.search_edit, "13700000031");
        waitUntil(() -> members.adapter.getData().size() == 1);
        assertNull(findText(members.getWindow().getDecorView(), "13700000032"));
        // settle lets the search reply land before the box is cleared, and clearing it brings back
        // the full list.
        settle();
        type(members, R.id.search_edit, "");

        // A long click on a member row asks to remove that member. Confirming removes ids[1], the
        // id of 13700000032, and drops its row.
        rowOf(members, "13700000032", R.id.iv_header).performLongClick();
        assertEquals("确定要移除13700000032吗？", dialogText(R.id.dialog_detail));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        waitUntil(() -> findText(members.getWindow().getDecorView(), "13700000032") == null);
        assertFalse(server.store().group(groupId).members().contains(ids[1]));

        click(members, R.id.base_iv_right);
        GroupMemberAddListActivity add = Robolectric.buildActivity(GroupMemberAddListActivity.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
        // 13700000033 is a friend who is not yet a member. Approval is off, so picking them adds
        // them at once, and the member screen underneath shows them too.
        rowOf(add, "13700000033", R.id.ll_item).performClick();
        click(add, R.id.base_tv_right);
        waitUntil(add::isFinishing);
        assertTrue(server.store().group(groupId).members().contains(ids[2]));
        rowOf(members, "13700000033", R.id.iv_header);
    }

    @Test
    public void ownerRenamesGroupAndSetsNotice() {
        String[] b = friendsOf("13700000040", "13700000041");
        String groupId = newGroup("旧名", b[0]);
        // After the rename, the name in the store must be the one that was typed.
        GroupReNameActivity rename = open(GroupReNameActivity.class, "group_id", groupId, "group_name", "旧名", "group_face", "");
        type(rename, R.id.et_name, "新名");
        click(rename, R.id.base_tv_right);
        waitUntil(rename::isFinishing);
        assertEquals("新名", server.store().group(groupId).group_name());

        GroupGongGaoEditActivity notice = open(GroupGongGaoEditActivity.class, "group_id", groupId, "group_time", "", "group_content", "");
        // An empty notice and a whitespace-only notice are both refused. ShadowToast.reset clears
        // the first toast, so the second assertion can only pass on a new one.
        click(notice, R.id.base_tv_right);
        assertEquals("请编辑群公告", ShadowToast.getTextOfLatestToast());
        type(notice, R.id.et_content, "   ");
        ShadowToast.reset();
        click(notice, R.id.base_tv_right);
        assertEquals("请编辑群公告", ShadowToast.getTextOfLatestToast());
        type(notice, R.id.et_content, "周六八点集合");
        click(notice, R.id.base_tv_right);
        waitUntil(notice::isFinishing);
        assertEquals("周六八点集合", server.store().group(groupId).group_content());
    }

    @Test
    public void joinByIdAtOnceOrThroughOwnerApproval() {
        String[] b = friendsOf("13700000050", "13700000051");
        // friendsOf left 13700000050 signed in, so its id is kept to switch back to later.
        String owner = MyGlobal.user_id;
        String groupId = newGroup("读书会", b[0]);
        signIn("13700000052");
        AddGroupActivity join = open(AddGroupActivity.class, "group_id", groupId);
        waitUntil(() -> "读书会".equals(text(join, R.id.tv_name)));
        // The count covers the owner and b[0]. With approval off, submitting adds 13700000052
        // straight away.
        assertEquals("群内已有2人", text(join, R.id.tv_num));
        click(join, R.id.tv_submit);
        waitUntil(join::isFinishing);
        assertTrue(server.store().group(groupId).members().contains(MyGlobal.user_id));

        signIn("13700000050");
        // As the owner, the group is switched to needing approval, after which the join requests
        // below only create applications.
        request(URLConstant.URL_QUN_MANAGE_SET, "group_id", groupId, "is_group_auth", "2");
        String later = signIn("13700000053");
        String refused = signIn("13700000054");
        // signIn returns the id of 13700000054 last. The loop sets MyGlobal.user_id so that each
        // of the two users sends their own request.
        for (String user : new String[]{later, refused}) {
            MyGlobal.user_id = user;
            AddGroupActivity ask = open(AddGroupActivity.class, "group_id", groupId);
            waitUntil(() -> "读书会".equals(text(ask, R.id.tv_name)));
            click(ask, R.id.tv_submit);
            waitUntil(ask::isFinishing);
        }
        assertFalse(server.store().group(groupId).members().contains(later));

        MyGlobal.user_id = owner;
        GroupNoticeListActivity notices = open(GroupNoticeListActivity.class);
        // In the owner's notice list, tv_status2 accepts 13700000053's request, and tv_status1
        // refuses 13700000054's, which leaves no application at status 0.
        View laterRow = rowOf(notices, "13700000053", R.id.tv_status2);
        laterRow.findViewById(R.id.tv_status2).performClick();
        waitUntil(() -> server.store().group(groupId).members().contains(later));
        rowOf(notices, "13700000054", R.id.tv_status1).findViewById(R.id.tv_status1).performClick();
        waitUntil(() -> server.store().appliesTo(groupId).stream().noneMatch(a -> a.status == 0));
        assertFalse(server.store().group(groupId).members().contains(refused));

        settle();
        // settle lets the list finish updating before the clear button is used. Confirming removes
        // every application and shows the empty group tab.
        click(notices, R.id.base_tv_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        waitUntil(() -> notices.findViewById(R.id.tv_nodata_qun).getVisibility() == View.VISIBLE);
        assertTrue(server.store().appliesTo(groupId).isEmpty());
    }

    @Test
    public void personalInvitationAgreedThenCleared() {
        String[] b = friendsOf("13700000070", "13700000071", "13700000072");
        // This setting on 13700000072 makes the owner's pick send an invitation that waits for
        // their consent instead of adding them.
        server.store().userByPhone("13700000072").add_group_set = "2";
        String groupId = newGroup("球队", b[0]);
        GroupMemberAddListActivity add = open(GroupMemberAddListActivity.class, "group_id", groupId);
        rowOf(add, "13700000072", R.id.ll_item).performClick();
        click(add, R.id.base_tv_right);
        waitUntil(add::isFinishing);
        assertEquals("已发送入群邀请，等待对方同意", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store().group(groupId).members().contains(b[1]));

        signIn("13700000072");
        GroupNoticeListActivity notices = open(GroupNoticeListActivity.class);
        // The invited user switches to the second tab, agrees to the invitation by the group's
        // name, and only then joins. Clearing afterwards shows that tab's empty view.
        click(notices, R.id.tv_title2);
        rowOf(notices, "球队", R.id.tv_status2).findViewById(R.id.tv_status2).performClick();
        waitUntil(() -> server.store().group(groupId).members().contains(b[1]));
        settle();
        click(notices, R.id.base_tv_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        waitUntil(() -> notices.findViewById(R.id.tv_nodata_geren).getVisibility() == View.VISIBLE);
    }

    /** Only the owner removes members; the member list pages and searches on the server. */
    @Test
    public void onlyOwnerRemovesAndMembersPageAndSearch() {
        String[] b = friendsOf("13700000060", "13700000061");
        String[] many = new String[21];
        // Twenty-one extra users, 13700001600 to 13700001620, each sign in to get an id. Adding
        // them as a group brings the group to 23 with the owner and b[0].
        for (int i = 0; i < many.length; i++) {
            many[i] = signIn(String.valueOf(13700001600L + i));
        }
        signIn("13700000060");
        String groupId = newGroup("大群", b[0]);
        request(URLConstant.URL_GROUP_ADD_CONTACTS_FRIEND, "group_id", groupId, "user_list", com.alibaba.fastjson.JSON.toJSONString(many));

        signIn("13700000061");
        // 13700000061 is only a member, so removing someone through the quit endpoint is refused
        // with 400.
        assertEquals(400, request(URLConstant.URL_GROUP_QUIT, "group_id", groupId, "uid", "[\"" + many[0] + "\"]").getIntValue("code"));
        GroupMemberListActivity members = open(GroupMemberListActivity.class, "group_id", groupId);
        waitUntil(() -> members.adapter.getData().size() == 20);
        // The first page holds 20 rows, and the remove icon is hidden for this non-owner.
        // Scrolling loads the last 3 members.
        assertEquals(View.GONE, members.findViewById(R.id.base_iv_right).getVisibility());
        members.recyclerView.scrollTo(0, 100_000);
        waitUntil(() -> members.adapter.getData().size() == 23);
        // The search runs on the server. Only 13700001620 matches the full number, so 13700001619
        // must be gone from the view.
        type(members, R.id.search_edit, "13700001620");
        waitUntil(() -> members.adapter.getData().size() == 1);
        assertNull(findText(members.getWindow().getDecorView(), "13700001619"));

        // a search typed and the list's end reached before its answer: no member shows twice
        GroupMemberListActivity again = open(GroupMemberListActivity.class, "group_id", groupId);
        waitUntil(() -> again.adapter.getData().size() == 20);
        // slowServer delays the replies, so the search reply and the next-page reply can overlap.
        // However they interleave, the 23 members may not be exceeded.
        slowServer(() -> {
            type(again, R.id.search_edit, "1370000");
            again.recyclerView.scrollTo(0, 100_000);
        });
        assertTrue(again.adapter.getData().size() <= 23);
    }

    /** A second page of join requests, then the tabs switched and back: no request shows twice. */
    @Test
    public void noticeTabsSwitchedBackShowEachRequestOnce() {
        String[] b = friendsOf("13700000080", "13700000081");
        String[] many = new String[21];
        for (int i = 0; i < many.length; i++) {
            many[i] = signIn(String.valueOf(13700001600L + i));
        }
        signIn("13700000080");
        String groupId = newGroup("申请群", b[0]);
        // Approval is turned on, so when the non-owner 13700000081 adds the 21 users, each becomes
        // a pending application that the owner sees.
        request(URLConstant.URL_QUN_MANAGE_SET, "group_id", groupId, "is_group_auth", "2");
        signIn("13700000081");
        request(URLConstant.URL_GROUP_ADD_CONTACTS_FRIEND, "group_id", groupId, "user_list", com.alibaba.fastjson.JSON.toJSONString(many));
        signIn("13700000080");
        GroupNoticeListActivity notices = open(GroupNoticeListActivity.class);
        // The first page shows 20 applications and scrolling brings 21. Switching to the second
        // tab and back must not reload rows already shown.
        waitUntil(() -> notices.adapter_qun.getData().size() == 20);
        notices.recyclerView_qun.scrollTo(0, 100_000);
        waitUntil(() -> notices.adapter_qun.getData().size() == 21);
        click(notices, R.id.tv_title2);
        settle();
        click(notices, R.id.tv_title1);
        settle();
        assertTrue(notices.adapter_qun.getData().size() <= 21);
    }

    /** Details with the member list on top: each screen's receiver leaves with it, the lower one staying till then. */
    @Test
    public void stackedGroupScreensEachUnregisterTheirOwnReceiver() {
        String groupId = newGroup("旧名", friendsOf("13700000090", "13700000091")[0]);
        Intent group = new Intent().putExtra("group_id", groupId);
        // The details screen and the member list share the same intent. The member list is
        // destroyed right away, while the details screen stays open beneath.
        ActivityController<GroupDetailsActivity> details = Robolectric.buildActivity(GroupDetailsActivity.class, group).setup();
        Robolectric.buildActivity(GroupMemberListActivity.class, group).setup().pause().stop().destroy();
        GroupReNameActivity rename = open(GroupReNameActivity.class, "group_id", groupId, "group_name", "旧名", "group_face", "");
        type(rename, R.id.et_name, "新名");
        click(rename, R.id.base_tv_right);
        // The details screen's name updating after the rename shows that its receiver outlived the
        // member list's. Once details is destroyed, no receiver for the member-update action
        // remains.
        waitUntil(() -> "新名".equals(text(details.get(), R.id.tv_group_name)));
        details.pause().stop().destroy();
        assertFalse(registered("updata_group_member"));
    }
}
