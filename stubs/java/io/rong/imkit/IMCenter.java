package io.rong.imkit;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Stand-in for RongCloud IMKit's IMCenter (not served here): acts on the in-memory store of
 * RongIMClient, with only the members the app calls.
 */
public class IMCenter {
    private static final IMCenter INSTANCE = new IMCenter();

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    /** Stores the message in its target's conversation. */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        message.setSentTime(System.currentTimeMillis());
        Conversation conversation = RongIMClient.getInstance()
                .conversation(message.getConversationType(), message.getTargetId(), true);
        synchronized (RongIMClient.getInstance()) {
            conversation.getMessages().add(message);
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** Removes the messages sent up to recordTime. */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                     boolean cleanRemote, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().cleanRemoteHistoryMessages(type, targetId, recordTime, callback);
    }
}
