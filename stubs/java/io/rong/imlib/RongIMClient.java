package io.rong.imlib;

import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the RongCloud IM client (not served here): keeps this process's conversations and
 * their messages in memory, with only the members the app calls.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The stored conversation, made on first use when create is set; null otherwise. */
    public synchronized Conversation conversation(Conversation.ConversationType type, String targetId, boolean create) {
        String key = type + ":" + targetId;
        if (create && !conversations.containsKey(key)) {
            conversations.put(key, new Conversation(type, targetId));
        }
        return conversations.get(key);
    }

    public synchronized void removeConversation(Conversation.ConversationType type, String targetId) {
        conversations.remove(type + ":" + targetId);
    }

    public enum ErrorCode {
        UNKNOWN(-1);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }
}
