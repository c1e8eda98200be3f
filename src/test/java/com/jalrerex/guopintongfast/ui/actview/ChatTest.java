package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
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

public class ChatTest extends AppTestCase {

    private static final String CHAT = "com.jalrerex.guopintongfast.ui.actview.MyConversationActivity";

    @Test
    public void contactsShowHeaderFriendsAndEntries() {
        friendsOf("13400000010", "13400000011");
        String me = MyGlobal.user_id;
        String stranger = signIn("13400000012");
        request(URLConstant.URL_ADD_FRIEND, "from_user_id", stranger, "to_user_id", me, "remarks_name", "", "message", "hi");
        signIn("13400000010");
        MyGlobal.nickname = "小明";
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        assertEquals("通讯录", text(contacts, R.id.base_tv_title));
        assertEquals("小明", text(contacts, R.id.tv_name));
        rowOf(contacts, "13400000011", R.id.iv_header);
        assertEquals("1", text(contacts, R.id.tv_unread_friend));

        friendsOf("13400000010", "13400000013");
        pull(contacts.findViewById(R.id.swipeRefreshLayout));
        rowOf(contacts, "13400000013", R.id.iv_header).performClick();
        Intent profile = shadowOf(contacts).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(server.store().userByPhone("13400000013").user_id, profile.getStringExtra("other_user_id"));

        int[] entries = {R.id.ll_new_friends, R.id.ll_group, R.id.ll_group_notice};
        Class<?>[] screens = {NewFriendListActivity.class, GroupListActivity.class, GroupNoticeListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(contacts, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void chatRoomsJoinAndOpen() {
        signIn("13400000020");
        DisCoveryActivity rooms = Robolectric.buildActivity(DisCoveryActivity.class).setup().get();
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
    }
}
