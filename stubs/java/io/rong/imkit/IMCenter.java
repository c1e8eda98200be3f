/*
 * Keeps its receive listeners in a list and hands all storage to RongIMClient's in-memory store,
 * so no server is reached.
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.config.ConversationClickListener;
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
    private static ConversationClickListener conversationClickListener;

    private final List<RongIMClient.OnReceiveMessageWrapperListener> receiveListeners = new ArrayList<>();

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public synchronized void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        receiveListeners.add(listener);
    }

    public synchronized void removeOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        receiveListeners.remove(listener);
    }

    /**
     * Stores the message, sent by the connected user, as RongIMClient.store does and tells the
     * listeners. With no user connected nothing is sent and the callback hears RC_NET_CHANNEL_INVALID.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        // Unlike IMKit, which sends the message over the RongCloud network, this only stores it
        // locally and hands it straight to this process's own receive listeners.
        message.setSentTime(System.currentTimeMillis());
        message.setSenderUserId(RongIMClient.getInstance().getCurrentUserId());
        if (callback != null) {
            callback.onAttached(message);
        }
        if (message.getSenderUserId() == null) {
            if (callback != null) {
                callback.onError(message, RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID);
            }
            return;
        }
        RongIMClient.getInstance().store(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
        List<RongIMClient.OnReceiveMessageWrapperListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(receiveListeners);
        }
        for (RongIMClient.OnReceiveMessageWrapperListener listener : listeners) {
            listener.onReceived(message, 0, false, false);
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
        // cleanRemote is ignored: the same local removal runs whether it is true or false.
        RongIMClient.getInstance().cleanRemoteHistoryMessages(type, targetId, recordTime, callback);
    }
}
