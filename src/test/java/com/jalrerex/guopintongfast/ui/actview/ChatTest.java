/*
 * Drives the contacts, chat-room, chat and conversation-list screens under Robolectric against the
 * shared test server, and checks what each screen shows, which activity it starts and what the IM
 * client stores. Most tests first create accounts and friendships by phone number, then build a
 * screen, act on its views and wait for asynchronous answers before asserting. MyGlobal.user_id
 * and MyGlobal.nickname act as global state. Tests overwrite them to switch the acting user, or
 * set the id to "0" so the server refuses, and restore the real id before expecting success. The
 * stored and chat helpers read messages back from the IM client and send texts through the real
 * send button.
 */
package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.widget.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.function.IntSupplier;

public class ChatTest extends AppTestCase {

    /**
     * Compared with the activity the package manager resolves for an intent, because these intents
     * are checked by resolution rather than by their component.
     */
    private static final String CHAT = "com.jalrerex.guopintongfast.ui.actview.MyConversationActivity";

    @Test
    public void contactsShowHeaderFriendsAndEntries() {
        // The friendship is set up first, and me is read from MyGlobal right after, so the
        // stranger's request below is addressed to that signed-in account.
        friendsOf("13400000010", "13400000011");
        String me = MyGlobal.user_id;
        String stranger = signIn("13400000012");
        // This pending request is the one that makes the unread-friends badge read "1" further
        // down.
        request(URLConstant.URL_ADD_FRIEND, "from_user_id", stranger, "to_user_id", me, "remarks_name", "", "message", "hi");
        signIn("13400000010");
        // Set after signing in, so this value is the one in effect when the screen is built and
        // the header name is read.
        MyGlobal.nickname = "小明";
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        assertEquals("通讯录", text(contacts, R.id.base_tv_title));
        assertEquals("小明", text(contacts, R.id.tv_name));
        // Looks up the friend's row by phone; only the lookup matters here.
        rowOf(contacts, "13400000011", R.id.iv_header);
        assertEquals("1", text(contacts, R.id.tv_unread_friend));

        // The new friendship is added after the screen has loaded, so it can only appear through
        // the pull-to-refresh that follows.
        friendsOf("13400000010", "13400000013");
        pull(contacts.findViewById(R.id.swipeRefreshLayout));
        rowOf(contacts, "13400000013", R.id.iv_header).performClick();
        Intent profile = shadowOf(contacts).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened by the friend's server-side user id, not by the phone number shown
        // in the row.
        assertEquals(server.store().userByPhone("13400000013").user_id, profile.getStringExtra("other_user_id"));

        // entries and screens are parallel arrays: clicking entries[i] must start screens[i].
        // getNextStartedActivity consumes the intent, so each pass sees only its own click.
        int[] entries = {R.id.ll_new_friends, R.id.ll_group, R.id.ll_group_notice};
        Class<?>[] screens = {NewFriendListActivity.class, GroupListActivity.class, GroupNoticeListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(contacts, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A refused next page or refresh stops the spinner; answered again, paging and pulling go on. */
    @Test
    public void contactsPageAndRefreshAgainAfterARefusal() {
        // 21 friends is one more than the 20 rows of the first page, so the second page holds
        // exactly one row; the phones run from 13400001000 (i = 0) to 13400001020 (i = 20).
        String[] phones = new String[21];
        for (int i = 0; i < phones.length; i++) {
            phones[i] = String.valueOf(13400001000L + i);
        }
        friendsOf("13400000060", phones);
        String me = MyGlobal.user_id;
        ContactsActivity contacts = open(ContactsActivity.class);
        RecyclerView list = contacts.findViewById(R.id.recyclerView);
        // Rows are counted as the children of the list's first child view, not of the RecyclerView
        // itself.
        IntSupplier rows = () -> ((ViewGroup) list.getChildAt(0)).getChildCount();
        waitUntil(() -> rows.getAsInt() == 20);
        // With user id "0", the next-page request is refused and the refusal shows as a MyDialog.
        MyGlobal.user_id = "0";
        list.scrollTo(0, 100_000);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        // Kept so the refresh's own refusal can be told apart by identity: the wait below passes
        // only once a different dialog is shown.
        Dialog refused = ShadowDialog.getLatestDialog();
        list.scrollTo(0, 0);
        pull(contacts.findViewById(R.id.swipeRefreshLayout));
        waitUntil(() -> ShadowDialog.getLatestDialog() != refused);
        // With the real id back, 21 rows show that paging resumed after the refused page. Dropping
        // back to 20 after the pull shows that the refresh restarted from the first page.
        MyGlobal.user_id = me;
        list.scrollTo(0, 100_000);
        waitUntil(() -> rows.getAsInt() == 21);
        list.scrollTo(0, 0);
        pull(contacts.findViewById(R.id.swipeRefreshLayout));
        waitUntil(() -> rows.getAsInt() == 20);
    }

    /** Contacts closed before the server answers: the answer reaches no closed screen. */
    @Test
    public void contactsClosedBeforeTheAnswerShowNothing() {
        // "0" makes the answer a refusal, which would show a dialog if the screen were still
        // alive.
        MyGlobal.user_id = "0";
        // Holds the server store's lock for the whole lifecycle, so any server work that
        // synchronizes on the store waits until the activity is destroyed.
        synchronized (server.store()) {
            Robolectric.buildActivity(ContactsActivity.class).setup().pause().stop().destroy();
        }
        settle();
        // After settle lets the late answer arrive, no dialog means it was dropped rather than
        // shown on the destroyed screen.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void chatRoomsJoinAndOpen() {
        signIn("13400000020");
        DisCoveryActivity rooms = Robolectric.buildActivity(DisCoveryActivity.class).setup().get();
        // ids and titles are parallel. Room i must open targetId "jsb1000000000" + i; for i = 2
        // that is "jsb10000000002".
        int[] ids = {R.id.ll_chat1, R.id.ll_chat2, R.id.ll_chat3, R.id.ll_chat4};
        String[] titles = {"聊天室 I", "聊天室 II", "聊天室 III", "聊天室 IV"};
        for (int i = 0; i < ids.length; i++) {
            click(rooms, ids[i]);
            Intent chat = shadowOf(rooms).getNextStartedActivity();
            assertEquals(CHAT, rooms.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
            assertEquals("chatroom", chat.getStringExtra("ConversationType"));
            assertEquals("jsb1000000000" + i, chat.getStringExtra("targetId"));
            assertEquals(titles[i], chat.getStringExtra("title"));
        }
        assertTrue(rooms.findViewById(R.id.ll_chat1).getVisibility() == View.VISIBLE);
        // After logging out of the IM client, joining fails: a toast appears and no chat is
        // started.
        RongIM.getInstance().logout();
        click(rooms, R.id.ll_chat1);
        assertEquals("加入聊天室失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rooms).getNextStartedActivity());
    }

    /** The stored messages' texts, oldest first. */
    private static List<String> stored(Conversation.ConversationType type, String targetId) {
        // Reads the conversation from the IM client and casts each message content to TextMessage,
        // so a non-text message would throw ClassCastException.
        return RongIMClient.getInstance().conversation(type, targetId, true).getMessages().stream()
                .map(m -> ((TextMessage) m.getContent()).getContent()).toList();
    }

    private static MyConversationActivity chat(Intent intent, String... texts) {
        // Opens the chat from the given intent. With no texts it only opens; otherwise each text
        // is typed and sent through the screen's own send button.
        MyConversationActivity chat = Robolectric.buildActivity(MyConversationActivity.class, intent).setup().get();
        for (String text : texts) {
            View root = chat.getWindow().getDecorView();
            View send = findText(root, "发送");
            ((android.widget.EditText) ((ViewGroup) send.getParent()).getChildAt(0)).setText(text);
            send.performClick();
            // Waiting until each text is shown before sending the next keeps the messages in the
            // order given.
            waitUntil(() -> findText(root, text) != null);
        }
        return chat;
    }

    @Test
    public void privateAndGroupChatsSendInOrderAndOpenDetails() {
        // ids[0] is the friend's user id; the title check below expects that friend's phone.
        String[] ids = friendsOf("13400000030", "13400000031");
        String groupId = newGroup("茶友会", ids[0]);
        UserDetailsActivity profile = open(UserDetailsActivity.class, "other_user_id", ids[0]);
        // The button reads "发起会话" only once the profile has loaded and the two are friends.
        waitUntil(() -> "发起会话".equals(text(profile, R.id.tv_btn)));
        click(profile, R.id.tv_btn);
        MyConversationActivity privateChat = chat(shadowOf(profile).getNextStartedActivity(), "你好", "在吗");
        assertEquals("13400000031", text(privateChat, R.id.base_tv_title));
        assertEquals(List.of("你好", "在吗"), stored(Conversation.ConversationType.PRIVATE, ids[0]));
        View first = findText(privateChat.getWindow().getDecorView(), "你好");
        View second = findText(privateChat.getWindow().getDecorView(), "在吗");
        // Display order is compared by the top edge of each text's parent row: the earlier message
        // must sit higher.
        assertTrue(((View) first.getParent()).getTop() < ((View) second.getParent()).getTop());
        click(privateChat, R.id.base_iv_right);
        Intent details = shadowOf(privateChat).getNextStartedActivity();
        assertEquals(PrivateUserDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the same targetId the chat was opened with.
        assertEquals(ids[0], details.getStringExtra("targetId"));

        GroupListActivity groups = open(GroupListActivity.class);
        rowOf(groups, "茶友会", R.id.iv_header).performClick();
        MyConversationActivity groupChat = chat(shadowOf(groups).getNextStartedActivity(), "周末喝茶");
        assertEquals("茶友会", text(groupChat, R.id.base_tv_title));
        assertEquals(List.of("周末喝茶"), stored(Conversation.ConversationType.GROUP, groupId));
        click(groupChat, R.id.base_iv_right);
        // The group chat's right button hands on the group's id as "group_id".
        assertEquals(groupId, shadowOf(groupChat).getNextStartedActivity().getStringExtra("group_id"));
    }

    /** A closed chat leaves no click listener holding it; the chat under it takes the listener back. */
    @Test
    public void closedChatReleasesItsClickListener() {
        String b = signIn("13400000061");
        signIn("13400000060");
        Intent intent = new Intent().putExtra("targetId", b).putExtra("ConversationType", "private");
        ActivityController<MyConversationActivity> under = Robolectric.buildActivity(MyConversationActivity.class, intent).setup();
        // Paused and stopped, like a chat covered by another screen.
        under.pause().stop();
        // A second chat on the same intent runs its full lifecycle. After it is destroyed, no
        // listener may remain, not even the stopped chat beneath it.
        Robolectric.buildActivity(MyConversationActivity.class, intent).setup().pause().stop().destroy();
        assertNull(IMCenter.getConversationClickListener());
        // Coming back to the front must register the covered chat as the listener again.
        under.restart().resume();
        assertSame(under.get(), IMCenter.getConversationClickListener());
    }

    /** Pinned conversations come first, then the newest; a row opens its chat. */
    @Test
    public void conversationListShowsLastTextsPinnedFirst() {
        String[] ids = friendsOf("13400000040", "13400000041", "13400000042");
        // ids[0] gets the older text and ids[1] the newer one. Pinning ids[0] must put it above
        // the newer conversation.
        chat(new Intent().putExtra("targetId", ids[0]).putExtra("ConversationType", "private"), "早上好");
        chat(new Intent().putExtra("targetId", ids[1]).putExtra("ConversationType", "private"), "晚上好");
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, ids[0], true, true, null);

        // A bare FragmentActivity hosts the list fragment, so only the fragment's own behaviour is
        // tested.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationListFragment()).commit();
        // Waiting for the newest text to appear is the sign that the list has loaded.
        waitUntil(() -> findText(main.getWindow().getDecorView(), "晚上好") != null);
        View pinned = findText(main.getWindow().getDecorView(), "早上好");
        View newest = findText(main.getWindow().getDecorView(), "晚上好");
        assertTrue(((View) pinned.getParent()).getTop() < ((View) newest.getParent()).getTop());

        ((View) newest.getParent()).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CHAT, main.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        // Clicking a row opens that conversation's chat, with the other person as targetId.
        assertEquals(ids[1], open.getStringExtra("targetId"));
    }

    /** Each account keeps its own conversations on one phone; a private text reaches the other person. */
    @Test
    public void privateTextsReachTheOtherAccountOnly() {
        // b is the second phone's user id; the first phone stays signed in as a.
        String b = friendsOf("13400000050", "13400000051")[0];
        String a = MyGlobal.user_id;
        chat(new Intent().putExtra("targetId", b).putExtra("ConversationType", "private"), "第一条", "第二条");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.tv_quit);
        // Quits through settings and confirms the dialog before the second account signs in on the
        // same device.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();

        signIn("13400000051");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> findText(main.getWindow().getDecorView(), "第二条") != null);
        settle();
        // Clears anything the main screen started while loading, so the next started activity is
        // the one from the row click.
        shadowOf(main).clearNextStartedActivities();
        View last = findText(main.getWindow().getDecorView(), "第二条");
        // Exactly one conversation row: b sees only the chat with a, not a's other conversations
        // on this phone.
        assertEquals(1, ((ViewGroup) last.getParent().getParent()).getChildCount());
        ((View) last.getParent()).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(a, open.getStringExtra("targetId"));
        MyConversationActivity chat = chat(open, "收到");
        // The texts a sent earlier show up in b's copy of the chat.
        assertTrue(findText(chat.getWindow().getDecorView(), "第一条") != null);

        signIn("13400000050");
        MyConversationActivity mine = chat(new Intent().putExtra("targetId", b).putExtra("ConversationType", "private"));
        // Back as a, b's reply "收到" must appear in a's chat.
        waitUntil(() -> findText(mine.getWindow().getDecorView(), "收到") != null);
    }
}
