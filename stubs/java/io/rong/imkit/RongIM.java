/*
 * State lives in RongIMClient's in-memory store, and each callback is answered at once on the
 * calling thread rather than later, as the real SDK does.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit's entry point (not served here), with only the members the app
 * calls. A chat opens the app's chat screen through its manifest: the intent
 * rong://&lt;package&gt;/conversation/&lt;type&gt; with the extras targetId, title and ConversationType.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Connects the user the token names. The app's server (its stand-in too) issues tokens as
     * "token-&lt;user id&gt;"; an empty token is refused.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        // Unlike RongCloud, whose server checks the token, nothing is checked here. The user id is
        // whatever follows the last hyphen, so "token-42" connects user "42", while a token with
        // no hyphen or ending in one is refused.
        if (token == null || token.lastIndexOf('-') < 0 || token.endsWith("-")) {
            callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        String userId = token.substring(token.lastIndexOf('-') + 1);
        RongIMClient.getInstance().setCurrentUserId(userId);
        callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        callback.onSuccess(userId);
    }

    /** Disconnects the user; the messages stay stored. */
    public void logout() {
        RongIMClient.getInstance().setCurrentUserId(null);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        startConversation(context, type, targetId, title, 0);
    }

    /** Opens the chat at the message sent at fixedMsgSentTime (0: at the newest). */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title,
                                  long fixedMsgSentTime) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://" + context.getPackageName() + "/conversation/" + type.getName()))
                .setPackage(context.getPackageName())
                .putExtra("targetId", targetId)
                .putExtra("title", title)
                .putExtra("ConversationType", type.getName())
                .putExtra("fixedMsgSentTime", fixedMsgSentTime);
        context.startActivity(intent);
    }

    /** Delivers the stored conversation, or null when there is none. */
    public void getConversation(Conversation.ConversationType type, String targetId,
                                RongIMClient.ResultCallback<Conversation> callback) {
        callback.onSuccess(RongIMClient.getInstance().conversation(type, targetId, false));
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().refreshGroupInfoCache(group);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        callback.onSuccess(RongIMClient.getInstance().conversation(type, targetId, true).getNotificationStatus());
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status,
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().conversation(type, targetId, true).setNotificationStatus(status);
        if (callback != null) {
            callback.onSuccess(status);
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
            boolean needCreate, RongIMClient.ResultCallback<Boolean> callback) {
        Conversation conversation = RongIMClient.getInstance().conversation(type, targetId, needCreate);
        if (conversation != null) {
            conversation.setTop(isTop);
        }
        if (callback != null) {
            callback.onSuccess(conversation != null);
        }
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().setNotificationQuietHours(startTime, spanMinutes, callback);
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeNotificationQuietHours(callback);
    }

    /** Empties the conversation's local messages. */
    public void clearMessages(Conversation.ConversationType type, String targetId,
            RongIMClient.ResultCallback<Boolean> callback) {
        Conversation conversation = RongIMClient.getInstance().conversation(type, targetId, false);
        if (conversation != null) {
            conversation.getMessages().clear();
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void refreshUserInfoCache(UserInfo info) {
        RongUserInfoManager.getInstance().refreshUserInfoCache(info);
    }

    /** Removes the stored conversations of these types with their messages. */
    public void clearConversations(RongIMClient.ResultCallback callback, Conversation.ConversationType... types) {
        for (Conversation conversation : RongIMClient.getInstance().conversations()) {
            if (java.util.Arrays.asList(types).contains(conversation.getConversationType())) {
                RongIMClient.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId());
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }
}
