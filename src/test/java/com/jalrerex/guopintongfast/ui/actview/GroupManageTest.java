/*
 * Robolectric tests for the group-management screen and the screens it opens, run against the
 * in-process test server that the AppTestCase helpers reach. Each test builds a group through the
 * server API with group, opens the management screen with manage, then clicks switches, rows and
 * dialogs. It checks both the screen text and the group state in the server store. Who is signed
 * in comes from the last signIn: group leaves the first phone signed in, so later requests act as
 * the owner unless a test switches user. Screens reached by a click are built from the intent the
 * previous activity last started, so open must come right after the click that starts it.
 */
package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.server.Store;
import com.jalrerex.guopintongfast.widget.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class GroupManageTest extends AppTestCase {

    /** A group the first phone owns (and stays logged in as), the others its members, as CreateGroupActivity sends it. */
    private static String group(String... phones) {
        StringBuilder ids = new StringBuilder();
        // The loop runs backwards so that signIn(phones[0]) is the last call and the owner stays
        // signed in. insert(0, ...) keeps the ids in phone order, and only i > 0 adds a leading
        // comma. For example, with phones a and b: at i=1 ids is ",idB", and at i=0 it becomes
        // "idA,idB".
        for (int i = phones.length - 1; i >= 0; i--) {
            ids.insert(0, (i > 0 ? "," : "") + signIn(phones[i]));
        }
        // user_list is sent as one quoted, comma-joined string, and the new group's id is read
        // from data.group_id in the reply.
        return request(URLConstant.URL_CREATE_GROUP, "group_name", "果园群", "user_list", "\"" + ids + "\"")
                .getJSONObject("data").getString("group_id");
    }

    /** 群管理 as GroupDetailsActivity opens it. */
    private static ActivityController<QunGuanliActivity> manage(String groupId) {
        // The member count is read from the store at launch time and passed as a string extra,
        // with an empty face, the same way the details screen passes them.
        ActivityController<QunGuanliActivity> c = Robolectric.buildActivity(QunGuanliActivity.class, new Intent()
                .putExtra("group_id", groupId).putExtra("group_face", "").putExtra("group_member_num",
                        String.valueOf(server.store().group(groupId).members().size()))).setup();
        // The admin counter loads asynchronously, so waiting until it ends with "/5" keeps callers
        // from asserting against an unloaded screen.
        waitUntil(() -> text(c.get(), R.id.tv_num_guanliyuan).endsWith("/5"));
        return c;
    }

    /** The screen the row with this id opens, started from the intent it sends. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        // getNextStartedActivity consumes the intent that the click just started, so a second call
        // without a new click would not return the same intent.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static boolean checked(Activity a, int id) {
        // The cast throws ClassCastException if the id is not a Switch.
        return ((Switch) a.findViewById(id)).isChecked();
    }

    private static void yes() {
        // This needs a dialog to be showing, and it presses the dialog's confirm button, whichever
        // dialog was shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
    }

    @Test
    public void switchesShowWhatWasSetAfterReopening() {
        String g = group("13600000010", "13600000011");
        ActivityController<QunGuanliActivity> c = manage(g);
        assertEquals("0/5", text(c.get(), R.id.tv_num_guanliyuan));
        // All three switches start off on a new group, and each click sends its change to the
        // server.
        for (int id : new int[]{R.id.sw_jinyan, R.id.sw_qun_chengyuan_baohu, R.id.sw_qun_renzheng}) {
            assertFalse(checked(c.get(), id));
            click(c.get(), id);
        }
        // The switch requests are asynchronous, so the test waits until the store has recorded all
        // three flags before closing the screen.
        waitUntil(() -> server.store().group(g).muted() && server.store().group(g).protection()
                && server.store().group(g).approval());
        // The first screen is taken through its whole lifecycle, so the reopened screen can only
        // show state it reads back from the server.
        c.pause().stop().destroy();

        QunGuanliActivity again = manage(g).get();
        waitUntil(() -> checked(again, R.id.sw_jinyan) && checked(again, R.id.sw_qun_chengyuan_baohu)
                && checked(again, R.id.sw_qun_renzheng));

        // they apply: a member's invitation waits for approval, and a member can't add another from the group
        String owner = server.store().group(g).owner();
        // friendsOf's first id belongs to its second phone, which is the non-member picked in the
        // add list below.
        String outsider = friendsOf("13600000011", "13600000012")[0];
        // Approval is on, so the pick is not applied directly. The outsider stays out of the
        // members, and an application naming them is recorded instead.
        GroupMemberAddListActivity add = open(GroupMemberAddListActivity.class, "group_id", g);
        rowOf(add, "13600000012", R.id.ll_item).performClick();
        click(add, R.id.base_tv_right);
        waitUntil(add::isFinishing);
        assertEquals("已提交入群申请，等待群主或管理员审核", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store().group(g).members().contains(outsider));
        assertEquals(outsider, server.store().appliesTo(g).get(0).user);
        // Member protection is on, so the owner's profile opened from this group shows the
        // protection label and hides the action button.
        UserDetailsActivity profile = open(UserDetailsActivity.class, "other_user_id", owner, "group_id", g);
        waitUntil(() -> profile.findViewById(R.id.tv_baohu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.tv_btn).getVisibility());
    }

    @Test
    public void makeMemberAdminThenRemove() {
        String g = group("13600000020", "13600000021", "13600000022");
        // The members list starts with the owner and keeps creation order, so index 1 is the id of
        // 13600000021.
        String m = server.store().group(g).members().get(1);
        QunGuanliActivity manage = manage(g).get();
        QunGuanliYuanActivity admins = open(manage, R.id.ll_set_manage, QunGuanliYuanActivity.class);
        // The test waits for the owner row to load before checking the admin count, so "0" is the
        // loaded value and not a placeholder.
        waitUntil(() -> "13600000020".equals(text(admins, R.id.tv_name)));
        assertEquals("0", text(admins, R.id.tv_num_manage));

        QunManageAddListActivity add = open(admins, R.id.ll_add_manage, QunManageAddListActivity.class);
        rowOf(add, "13600000021", R.id.ll_item).performClick();
        // The confirm label counts the ticked rows, so one pick gives "确认(1)".
        assertEquals("确认(1)", text(add, R.id.base_tv_right));
        click(add, R.id.base_tv_right);
        assertEquals("确定将13600000021设置为管理员", dialogText(R.id.dialog_detail));
        yes();
        waitUntil(add::isFinishing);
        assertEquals(List.of(m), server.store().group(g).admins());
        // The admin list and the management screen below it both stay open, and both counters must
        // show the new admin without being reopened.
        waitUntil(() -> "1".equals(text(admins, R.id.tv_num_manage)) && "1/5".equals(text(manage, R.id.tv_num_guanliyuan)));
        assertEquals(View.VISIBLE, admins.recyclerView.getVisibility());

        // Clicking an admin row's avatar asks whether to remove that admin. Confirming empties the
        // list, and the list is then hidden.
        rowOf(admins, "13600000021", R.id.iv_header).performClick();
        assertEquals("是否将13600000021从管理员列表中删除", dialogText(R.id.dialog_detail));
        yes();
        waitUntil(() -> admins.recyclerView.getVisibility() == View.GONE);
        assertEquals("已取消管理员", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().group(g).admins().isEmpty());
    }

    /** 群管理 and its admin list on top each take their own receiver away on closing. */
    @Test
    public void adminListOverManageLeavesNoReceiverBehind() {
        ActivityController<QunGuanliActivity> manage = manage(group("13600000090", "13600000091"));
        click(manage.get(), R.id.ll_set_manage);
        // The admin list is built on top of the management screen and destroyed first, in the same
        // order a user closing both screens would follow.
        Robolectric.buildActivity(QunGuanliYuanActivity.class, shadowOf(manage.get()).getNextStartedActivity())
                .setup().pause().stop().destroy();
        manage.pause().stop().destroy();
        // registered comes from AppTestCase. After both screens are destroyed, no receiver for the
        // admin-list refresh action may remain.
        assertFalse(registered("updata_qun_guanliyuan"));
    }

    @Test
    public void transferOwnerOnlyAfterConfirming() {
        String g = group("13600000030", "13600000031");
        String owner = server.store().group(g).owner();
        String m = server.store().group(g).members().get(1);
        QunGuanliActivity manage = manage(g).get();
        QunGuanliSelectNewQunZhuListActivity select = open(manage, R.id.ll_qun_zhuan, QunGuanliSelectNewQunZhuListActivity.class);
        View row = rowOf(select, "13600000031", R.id.iv_header);

        row.performClick();
        assertEquals("确定选择13600000031为新群主，你将放弃群主身份", dialogText(R.id.dialog_detail));
        // Cancelling the dialog must change nothing. The 300 ms wait gives any request sent by
        // mistake time to reach the store before the owner is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
        long settle = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > settle);
        assertEquals(owner, server.store().group(g).owner());
        assertFalse(select.isFinishing() || manage.isFinishing());

        row.performClick();
        // After confirming, the selection screen and the management screen both finish. Ownership
        // moves to m, and the old owner stays in the group as a member.
        yes();
        waitUntil(() -> select.isFinishing() && manage.isFinishing());
        assertEquals("群主已转让", ShadowToast.getTextOfLatestToast());
        assertEquals(m, server.store().group(g).owner());
        assertTrue(server.store().group(g).members().contains(owner));
    }

    @Test
    public void membersWhoLeftPageByPage() {
        // The 22 consecutive phone numbers give an owner plus 21 members, one more than a 20-row
        // page.
        String[] phones = new String[22];
        for (int i = 0; i < phones.length; i++) {
            phones[i] = String.valueOf(13600000100L + i);
        }
        String g = group(phones);
        for (int i = 1; i < phones.length; i++) {
            // Each member signs in as itself and quits, with its own id sent as a JSON array. The
            // last member quits last, so it is the newest departure.
            request(URLConstant.URL_GROUP_QUIT, "group_id", g, "uid", "[\"" + signIn(phones[i]) + "\"]");
        }
        // The quit loop left the last member signed in, so the owner signs in again before opening
        // the screen.
        signIn(phones[0]);
        QunGuanliQuitMemberListActivity left = open(manage(g).get(), R.id.ll_quit_member, QunGuanliQuitMemberListActivity.class);
        // The first page holds 20 of the 21 departures, newest first, so phones[21] heads the
        // list.
        waitUntil(() -> left.adapter.getData().size() == 20);
        assertEquals(phones[21], left.adapter.getData().get(0).getNickname());
        rowOf(left, phones[21], R.id.tv_time);
        // Scrolling far past the end triggers the next page, which adds the single remaining
        // departure, phones[1], the oldest one.
        left.recyclerView.scrollTo(0, 100_000);
        waitUntil(() -> left.adapter.getData().size() == 21);
        rowOf(left, phones[1], R.id.tv_time);
    }

    @Test
    public void copyGroupIntoNewOne() {
        String g = group("13600000040", "13600000041", "13600000042");
        QunGuanliCopyNewQunActivity copy = open(manage(g).get(), R.id.ll_copy_new_qun, QunGuanliCopyNewQunActivity.class);
        // The copy screen shows the source group's size: the owner and two members give "3人".
        assertEquals("3人", text(copy, R.id.tv_num));
        click(copy, R.id.tv_submit);
        assertEquals("是否复制新群", dialogText(R.id.dialog_detail));
        yes();
        waitUntil(copy::isFinishing);
        assertEquals("复制成功，新群已创建", ShadowToast.getTextOfLatestToast());

        // The group list is fetched as the owner. The copy comes second, after the source group,
        // and gets "(复制)" appended to the source name.
        List<Object> groups = request(URLConstant.URL_GROUP_LIST, "p", "1").getJSONObject("data").getJSONArray("list");
        assertEquals(2, groups.size());
        JSONObject copied = (JSONObject) groups.get(1);
        assertEquals("果园群(复制)", copied.getString("group_name"));
        Store.GroupView n = server.store().group(copied.getString("group_id"));
        assertEquals(server.store().group(g).members(), n.members());
        assertEquals(server.store().group(g).owner(), n.owner());
    }

    /** An admin may open the screen but not change anything there; the owner's endpoints refuse him. */
    @Test
    public void onlyTheOwnerManages() {
        String g = group("13600000050", "13600000051", "13600000052");
        String admin = server.store().group(g).members().get(1);
        // The owner, still signed in from group, makes the second member an admin through the
        // endpoint directly, without using a screen.
        request(URLConstant.URL_QUN_MANAGE_ADD, "group_id", g, "user_ids", admin, "identity", "3");
        signIn("13600000051");
        QunGuanliActivity manage = manage(g).get();
        assertEquals("1/5", text(manage, R.id.tv_num_guanliyuan));
        click(manage, R.id.sw_jinyan);
        // The refusal dialog is shown asynchronously, so the test waits until the latest dialog is
        // a MyDialog before reading it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertEquals("只有群主可以操作", dialogText(R.id.dialog_detail));
        assertFalse(server.store().group(g).muted());

        String other = server.store().group(g).members().get(2);
        // Each row holds an owner-only endpoint followed by its key/value pairs. The loop below
        // prepends group_id to the pairs.
        String[][] calls = {{URLConstant.URL_QUN_MANAGE_ADD, "user_ids", other, "identity", "3"},
                {URLConstant.URL_QUN_MANAGE_DEL, "uid", admin}, {URLConstant.URL_QUN_MANAGE_NEW_QUNZHU, "uid", other},
                {URLConstant.URL_QUN_MANAGE_COPY_NEWQUN}};
        for (String[] call : calls) {
            // kv holds group_id, g, then every element of call after the endpoint. For example,
            // {DEL, "uid", admin} has length 3, so kv has length 4: group_id, g, uid, admin.
            String[] kv = new String[call.length + 1];
            kv[0] = "group_id";
            kv[1] = g;
            System.arraycopy(call, 1, kv, 2, call.length - 1);
            // Each call made by the admin must be refused with code 400.
            assertEquals(400, (int) request(call[0], kv).getInteger("code"));
        }
        Store.GroupView v = server.store().group(g);
        assertEquals(List.of(admin), v.admins());
        assertFalse(v.owner().equals(other));
        // Because the copy was refused, the admin still belongs to only the one group.
        assertEquals(1, server.store().groupsOf(admin).size());
    }
}
