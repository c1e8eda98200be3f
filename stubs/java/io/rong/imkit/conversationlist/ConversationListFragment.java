/*
 * Lists the connected user's conversations from the in-process store as text rows, rebuilt on each
 * resume and each info-cache change; a tap starts that chat with the row's title.
 */
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * Stand-in for RongCloud IMKit's conversation list (not served here): one row per stored
 * conversation, pinned first, then newest first, with its name (from the info cache or the
 * providers) and last message; a tap opens that chat.
 */
public class ConversationListFragment extends Fragment {
    private LinearLayout rows;
    private final Runnable refresh = this::showConversations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        RongUserInfoManager.getInstance().addChangeListener(refresh);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        showConversations();
    }

    @Override
    public void onDestroy() {
        RongUserInfoManager.getInstance().removeChangeListener(refresh);
        super.onDestroy();
    }

    private void showConversations() {
        rows.post(() -> {
            rows.removeAllViews();
            for (Conversation conversation : RongIMClient.getInstance().conversations()) {
                rows.addView(row(conversation));
            }
        });
    }

    private View row(Conversation conversation) {
        String targetId = conversation.getTargetId();
        String name = targetId;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            if (group != null) {
                name = group.getName();
            }
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
            if (user != null) {
                name = TextUtils.isEmpty(user.getAlias()) ? user.getName() : user.getAlias();
            }
        }
        String title = name;
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        TextView nameView = new TextView(getContext());
        nameView.setText(conversation.isTop() ? "[置顶] " + title : title);
        nameView.setTextSize(16);
        TextView last = new TextView(getContext());
        List<Message> messages = conversation.getMessages();
        if (!messages.isEmpty()) {
            Message message = messages.get(messages.size() - 1);
            // Any last message that is not text shows as one fixed image label.
            last.setText(message.getContent() instanceof TextMessage
                    ? ((TextMessage) message.getContent()).getContent() : "[图片]");
        }
        row.addView(nameView);
        row.addView(last);
        row.setOnClickListener(v -> RongIM.getInstance().startConversation(getContext(),
                conversation.getConversationType(), targetId, title));
        return row;
    }
}
