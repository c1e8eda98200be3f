package io.rong.imlib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Stand-in for the RongCloud IM client (not served here): keeps each user's conversations and
 * their messages in memory in this process, with only the members the app calls.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    /** Each user's conversations, by user id; the calls below act on the connected user's. */
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    /** Every message sent to a group or chat room, for the users who open it later. */
    private final Map<String, List<Message>> roomMessages = new HashMap<>();
    private String currentUserId;
    /** Global quiet hours: start "HH:mm:ss" (null when none) and length in minutes. */
    private String quietStart;
    private int quietSpanMinutes;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The user connected by RongIM.connect: the sender of the messages sent here. */
    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    public synchronized void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        quietStart = startTime;
        quietSpanMinutes = spanMinutes;
        callback.onSuccess();
    }

    public synchronized void removeNotificationQuietHours(OperationCallback callback) {
        quietStart = null;
        quietSpanMinutes = 0;
        callback.onSuccess();
    }

    public synchronized String getQuietStart() {
        return quietStart;
    }

    public synchronized int getQuietSpanMinutes() {
        return quietSpanMinutes;
    }

    /**
     * The chat-room conversation is made on joining; its messages stay in this process. With no
     * user connected the join is refused.
     */
    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        if (getCurrentUserId() == null) {
            callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        conversation(Conversation.ConversationType.CHATROOM, chatRoomId, true);
        callback.onSuccess();
    }

    /** The connected user's conversations, newest message first, pinned ones before the others. */
    public synchronized List<Conversation> conversations() {
        List<Conversation> list = new ArrayList<>(conversationsOf(currentUserId).values());
        list.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(lastTime(b), lastTime(a)));
        return list;
    }

    private static long lastTime(Conversation c) {
        return c.getMessages().isEmpty() ? 0 : c.getMessages().get(c.getMessages().size() - 1).getSentTime();
    }

    private Map<String, Conversation> conversationsOf(String userId) {
        return conversations.computeIfAbsent(String.valueOf(userId), k -> new LinkedHashMap<>());
    }

    /** The connected user's conversation, made on first use when create is set; null otherwise. */
    public synchronized Conversation conversation(Conversation.ConversationType type, String targetId, boolean create) {
        return conversationOf(currentUserId, type, targetId, create);
    }

    /** A group or room conversation is made with the messages sent there so far. */
    private Conversation conversationOf(String userId, Conversation.ConversationType type, String targetId, boolean create) {
        Map<String, Conversation> mine = conversationsOf(userId);
        String key = type + ":" + targetId;
        if (create && !mine.containsKey(key)) {
            Conversation conversation = new Conversation(type, targetId);
            conversation.getMessages().addAll(roomMessages.getOrDefault(key, Collections.emptyList()));
            mine.put(key, conversation);
        }
        return mine.get(key);
    }

    /**
     * Stores a message the connected user sent: a private one in his conversation and in the
     * recipient's conversation with him; a group or room one also in every other user's
     * conversation there, and for those who open it later.
     */
    public synchronized void store(Message message) {
        Conversation.ConversationType type = message.getConversationType();
        String key = type + ":" + message.getTargetId();
        conversation(type, message.getTargetId(), true).getMessages().add(message);
        if (type == Conversation.ConversationType.PRIVATE) {
            if (!message.getTargetId().equals(currentUserId)) {
                Message received = Message.obtain(currentUserId, type, message.getContent());
                received.setSenderUserId(currentUserId);
                received.setSentTime(message.getSentTime());
                conversationOf(message.getTargetId(), type, currentUserId, true).getMessages().add(received);
            }
            return;
        }
        roomMessages.computeIfAbsent(key, k -> new ArrayList<>()).add(message);
        for (Map.Entry<String, Map<String, Conversation>> user : conversations.entrySet()) {
            Conversation theirs = user.getValue().get(key);
            if (theirs != null && !user.getKey().equals(String.valueOf(currentUserId))) {
                theirs.getMessages().add(message);
            }
        }
    }

    public synchronized void removeConversation(Conversation.ConversationType type, String targetId) {
        conversationsOf(currentUserId).remove(type + ":" + targetId);
    }

    /** Removes the messages sent up to recordTime (this store is local and remote at once). */
    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                           OperationCallback callback) {
        Conversation conversation = conversation(type, targetId, false);
        if (conversation != null) {
            synchronized (this) {
                conversation.getMessages().removeIf(m -> m.getSentTime() <= recordTime);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Messages of one conversation with a searchable word (a text, a file name) containing the keyword, newest first, at most count; an empty keyword is refused. */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count,
                               long beginTime, ResultCallback<List<Message>> callback) {
        if (keyword == null || keyword.isEmpty()) {
            callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        List<Message> found = new ArrayList<>();
        Conversation conversation = conversation(type, targetId, false);
        if (conversation != null) {
            synchronized (this) {
                for (Message m : conversation.getMessages()) {
                    List<String> words = m.getContent().getSearchableWord();
                    if (words != null && words.stream().anyMatch(w -> w.contains(keyword))
                            && (beginTime == 0 || m.getSentTime() < beginTime)) {
                        found.add(0, m);
                    }
                }
            }
        }
        callback.onSuccess(found.subList(0, Math.min(count, found.size())));
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode code);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public enum ErrorCode {
        UNKNOWN(-1), PARAMETER_ERROR(33003), RC_NET_CHANNEL_INVALID(30001);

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
