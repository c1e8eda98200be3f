/*
 * Drives the friend-related screens under Robolectric against the test server: search, profile,
 * new-friend list, remarks, blacklist, contacts and deleting a friend. Each test checks both what
 * the screens show and what the server store records afterwards. Accounts are created and switched
 * with signIn by phone number. The friends helper builds an accepted friendship through the add
 * and agree endpoints before a screen is opened. MyGlobal.user_id decides which account requests
 * act for, so some tests set it directly to send requests as several users in a row.
 */
package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class FriendsTest extends AppTestCase {

    /**
     * Opens a profile by user id and waits for loading, so its fields are filled before the caller
     * asserts on them.
     */
    private static UserDetailsActivity profile(String userId) {
        UserDetailsActivity activity = Robolectric.buildActivity(UserDetailsActivity.class,
                new Intent().putExtra("other_user_id", userId)).setup().get();
        waitForLoading();
        return activity;
    }

    /** a and b become friends (a asks, b agrees); a stays logged in. */
    private static String[] friends(String phoneA, String phoneB) {
        // b signs in first so its account exists before a's request names it.
        String b = signIn(phoneB);
        String a = signIn(phoneA);
        request(URLConstant.URL_ADD_FRIEND, "from_user_id", a, "to_user_id", b, "remarks_name", "", "message", "hi");
        signIn(phoneB);
        // Agrees to the first request addressed to b, so b must have no earlier pending request.
        request(URLConstant.URL_NEW_FRIEND_AGREE, "mail_list_id",
                server.store().requestsTo(b).get(0).id, "status", "1");
        signIn(phoneA);
        return new String[]{a, b};
    }

    @Test
    public void searchUserAndSendFriendRequest() {
        String b = signIn("13900000011");
        String a = signIn("13900000010");
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        // Typing the full eleven-digit number is enough to start the search; no button is clicked.
        type(search, R.id.search_edit, "13900000011");
        waitUntil(() -> search.findViewById(R.id.search_result).getVisibility() == View.VISIBLE);
        assertEquals("13900000011", text(search, R.id.search_name));

        click(search, R.id.search_result);
        // Replays the intent the search screen started into a real profile activity.
        UserDetailsActivity profile = Robolectric.buildActivity(UserDetailsActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        waitForLoading();
        // The two are not friends yet, so the button offers to add.
        assertEquals("添加好友", text(profile, R.id.tv_btn));
        click(profile, R.id.tv_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("我是A，加个好友");
        dialog.findViewById(R.id.dialog_yes).performClick();
        waitForLoading();
        assertEquals("好友申请已发送", dialogText(R.id.dialog_detail));
        // The server records the request with a as sender and the text typed in the dialog.
        assertEquals(a, server.store().requestsTo(b).get(0).from);
        assertEquals("我是A，加个好友", server.store().requestsTo(b).get(0).message);
    }

    @Test
    public void searchShowsServerMessageAndNeedsElevenCharacters() {
        signIn("13900000020");
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        // Ten digits start no search and show no dialog. With eleven digits, the server's message
        // is shown in a dialog and the result row stays hidden.
        type(search, R.id.search_edit, "1399999999");
        assertNull(ShadowDialog.getLatestDialog());
        type(search, R.id.search_edit, "13999999999");
        waitForLoading();
        assertEquals("用户不存在", dialogText(R.id.dialog_detail));
        assertEquals(View.GONE, search.findViewById(R.id.search_result).getVisibility());
    }

    @Test
    public void newFriendsAgreeRefuseAndClear() {
        String a = signIn("13900000030");
        String c = signIn("13900000032");
        String b = signIn("13900000031");
        // Sets the id directly so the two requests go out as a and then as c without signing in
        // again, then hands the screen to b.
        MyGlobal.user_id = a;
        request(URLConstant.URL_ADD_FRIEND, "from_user_id", a, "to_user_id", b, "remarks_name", "", "message", "来自A");
        MyGlobal.user_id = c;
        request(URLConstant.URL_ADD_FRIEND, "from_user_id", c, "to_user_id", b, "remarks_name", "", "message", "来自C");
        MyGlobal.user_id = b;

        NewFriendListActivity list = Robolectric.buildActivity(NewFriendListActivity.class).setup().get();
        // Rows are found by request message. tv_status2 agrees to a's request, and tv_status1
        // below refuses c's request.
        rowOf(list, "来自A", R.id.tv_status2).findViewById(R.id.tv_status2).performClick();
        waitUntil(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().areFriends(a, b));
        waitUntil(() -> findText(list.getWindow().getDecorView(), "已同意") != null);

        rowOf(list, "来自C", R.id.tv_status1).findViewById(R.id.tv_status1).performClick();
        waitUntil(() -> findText(list.getWindow().getDecorView(), "已拒绝") != null);
        assertFalse(server.store().areFriends(c, b));
        // The refusal is stored as status 2 on the second request to b, which is c's.
        assertEquals(2, server.store().requestsTo(b).get(1).status);

        // After confirmation, clearing empties both the screen and b's requests on the server.
        click(list, R.id.base_tv_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        waitUntil(() -> list.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertTrue(server.store().requestsTo(b).isEmpty());
    }

    @Test
    public void friendProfileOpensChatAndSetsRemark() {
        String[] ab = friends("13900000040", "13900000041");
        UserDetailsActivity profile = profile(ab[1]);
        assertEquals("发起会话", text(profile, R.id.tv_btn));
        click(profile, R.id.tv_btn);
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.jalrerex.guopintongfast.ui.actview.MyConversationActivity",
                profile.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals(ab[1], chat.getStringExtra("targetId"));
        assertEquals("private", chat.getStringExtra("ConversationType"));

        click(profile, R.id.tv_remarks);
        ReMarksActivity remarks = Robolectric.buildActivity(ReMarksActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // An empty remark is refused with a toast before any request. A real one is saved as a's
        // remark for b and closes the screen.
        type(remarks, R.id.et_name, "");
        click(remarks, R.id.base_tv_right);
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        type(remarks, R.id.et_name, "老同学");
        click(remarks, R.id.base_tv_right);
        waitForLoading();
        assertTrue(remarks.isFinishing());
        assertEquals("老同学", server.store().remark(ab[0], ab[1]));
        UserDetailsActivity renamed = profile(ab[1]);
        // A freshly opened profile must show the remark in place of the name.
        waitUntil(() -> "老同学".equals(text(renamed, R.id.tv_name)));
    }

    /** A profile opened over the contacts takes only its own receiver away on closing. */
    @Test
    public void profileOverContactsLeavesNoReceiverBehind() {
        String me = signIn("13900000080");
        ActivityController<ContactsActivity> contacts = Robolectric.buildActivity(ContactsActivity.class).setup();
        // The user's own profile is opened and destroyed while the contacts screen is still alive.
        Robolectric.buildActivity(UserDetailsActivity.class, new Intent().putExtra("other_user_id", me))
                .setup().pause().stop().destroy();
        contacts.pause().stop().destroy();
        // Once both are destroyed, no receiver for "updata_contacts" is left registered.
        assertFalse(registered("updata_contacts"));
    }

    @Test
    public void blacklistAddAndRemove() {
        String[] ab = friends("13900000050", "13900000051");
        UserDetailsActivity profile = profile(ab[1]);
        click(profile, R.id.tv_blacklist);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        waitForLoading();
        // After confirmation, the label flips to the remove action and the server records a as
        // blocking b.
        waitUntil(() -> "移除黑名单".equals(text(profile, R.id.tv_blacklist)));
        assertTrue(server.store().isBlocked(ab[0], ab[1]));

        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        // A long press opens a dialog whose title is itself the remove action, so clicking the
        // title unblocks.
        rowOf(list, "13900000051", R.id.iv_header).performLongClick();
        assertEquals("移除黑名单", dialogText(R.id.dialog_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title).performClick();
        waitUntil(() -> list.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertFalse(server.store().isBlocked(ab[0], ab[1]));
    }

    @Test
    public void deleteFriendRemovesConversation() {
        String[] ab = friends("13900000060", "13900000061");
        // Sends a text first so there is a private conversation for the deletion to remove.
        IMCenter.getInstance().sendMessage(Message.obtain(ab[1], Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("你好")), null, null, null);
        UserDetailsActivity profile = profile(ab[1]);
        click(profile, R.id.tv_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        waitForLoading();
        assertTrue(profile.isFinishing());
        assertFalse(server.store().areFriends(ab[0], ab[1]));
        // Starts as a non-null placeholder, so the null check only passes if onSuccess ran with
        // null; onError leaves the placeholder, and the check fails.
        Conversation[] left = {new Conversation(Conversation.ConversationType.NONE, "")};
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, ab[1],
                new io.rong.imlib.RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        left[0] = conversation;
                    }

                    @Override
                    public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {
                    }
                });
        assertNull(left[0]);
    }

    /** Remarks and blacklists belong to the viewer; paging stops at the first empty page. */
    @Test
    public void remarkAndBlacklistArePerViewerAndListsPageToTheEnd() {
        String[] ab = friends("13900000070", "13900000071");
        // As a, sets a remark for b and blocks b. A third viewer must see neither: the phone as
        // name, not blocked, and not a friend.
        request(URLConstant.URL_USER_REMARKS, "remarks_name", "老友", "remarks_user_id", ab[1]);
        request(URLConstant.URL_ADD_BLACK, "status", "1", "uid", ab[1]);
        signIn("13900000072");
        UserDetailsActivity other = profile(ab[1]);
        assertEquals("13900000071", text(other, R.id.tv_name));
        assertEquals("加入黑名单", text(other, R.id.tv_blacklist));
        assertEquals("添加好友", text(other, R.id.tv_btn));


        // 21 blocked accounts, one more than a first page of 20. Creating them signs each in, so
        // the viewer signs in again afterwards.
        String[] blocked = new String[21];
        for (int i = 0; i < blocked.length; i++) {
            blocked[i] = signIn(String.valueOf(13900001800L + i));
        }
        signIn("13900000072");
        for (String id : blocked) {
            request(URLConstant.URL_ADD_BLACK, "status", "1", "uid", id);
        }
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        waitUntil(() -> list.adapter.getData().size() == 20);
        list.recyclerView.scrollTo(0, 100_000);
        // The first scroll loads the 21st entry. The next one reaches an empty page, and after
        // settling the count must stay 21.
        waitUntil(() -> list.adapter.getData().size() == 21);
        list.recyclerView.scrollTo(0, 100_000);
        settle();
        assertEquals(21, list.adapter.getData().size());
    }
}
