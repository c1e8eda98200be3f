/*
 * Builds a plain chat view in code from the in-process message store, rebuilt after each send and
 * each info-cache change, and scrolled to the fixed message or the newest.
 */
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Locale;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * Stand-in for RongCloud IMKit's chat screen (not served here): the messages of the conversation
 * named by the hosting activity's extras (targetId, ConversationType), oldest first, each with its
 * sender's name as a tappable portrait, and an input with a send button that stores a text message
 * from the connected user. It opens at the message sent at the extra fixedMsgSentTime, else (0) at
 * the newest.
 */
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private LinearLayout messageList;
    private ScrollView scroll;
    private long fixedMsgSentTime;
    private View fixedRow;
    private final Runnable refresh = this::showMessages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = Conversation.ConversationType.valueOf(
                getActivity().getIntent().getStringExtra("ConversationType").toUpperCase(Locale.ROOT));
        targetId = getActivity().getIntent().getStringExtra("targetId");
        fixedMsgSentTime = getActivity().getIntent().getLongExtra("fixedMsgSentTime", 0);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        scroll = new ScrollView(getContext());
        messageList = new LinearLayout(getContext());
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        // each time the messages are laid out: the fixed message in view, else the newest
        messageList.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                scroll.scrollTo(0, fixedRow != null ? fixedRow.getTop() : bottom - top));
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(getContext());
        EditText input = new EditText(getContext());
        input.setHint("请输入消息");
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(input.getText())) {
                IMCenter.getInstance().sendMessage(Message.obtain(targetId, type,
                        TextMessage.obtain(input.getText().toString())), null, null, null);
                input.setText("");
                fixedMsgSentTime = 0;
                showMessages();
            }
        });
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        root.addView(inputBar);
        RongUserInfoManager.getInstance().addChangeListener(refresh);
        showMessages();
        return root;
    }

    @Override
    public void onDestroy() {
        RongUserInfoManager.getInstance().removeChangeListener(refresh);
        super.onDestroy();
    }

    private void showMessages() {
        messageList.post(() -> {
            messageList.removeAllViews();
            Conversation conversation = RongIMClient.getInstance().conversation(type, targetId, false);
            if (conversation == null) {
                return;
            }
            ArrayList<Message> messages;
            synchronized (RongIMClient.getInstance()) {
                messages = new ArrayList<>(conversation.getMessages());
            }
            fixedRow = null;
            for (Message message : messages) {
                View row = row(message);
                messageList.addView(row);
                if (fixedRow == null && fixedMsgSentTime != 0 && message.getSentTime() == fixedMsgSentTime) {
                    fixedRow = row;
                }
            }
        });
    }

    private View row(Message message) {
        String senderId = message.getSenderUserId();
        UserInfo sender = type == Conversation.ConversationType.GROUP
                ? RongUserInfoManager.getInstance().getGroupUserInfo(targetId, senderId)
                : RongUserInfoManager.getInstance().getUserInfo(senderId);
        if (sender == null) {
            sender = new UserInfo(senderId, senderId, null);
        }
        UserInfo user = sender;
        LinearLayout row = new LinearLayout(getContext());
        row.setPadding(16, 8, 16, 8);
        // The portrait is the sender's alias or name as text, not IMKit's avatar image.
        TextView portrait = new TextView(getContext());
        portrait.setText(TextUtils.isEmpty(user.getAlias()) ? user.getName() : user.getAlias());
        // Only a portrait tap reaches the click listener here; message taps and long presses never
        // call it, unlike IMKit, whose chat view reports them.
        portrait.setOnClickListener(v -> {
            ConversationClickListener listener = IMCenter.getConversationClickListener();
            if (listener != null) {
                listener.onUserPortraitClick(getContext(), type, user, targetId);
            }
        });
        TextView content = new TextView(getContext());
        content.setPadding(16, 0, 0, 0);
        // Any content that is not text shows as one fixed image label.
        content.setText(message.getContent() instanceof TextMessage
                ? ((TextMessage) message.getContent()).getContent() : "[图片]");
        row.addView(portrait);
        row.addView(content);
        return row;
    }
}
