package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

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

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://" + context.getPackageName() + "/conversation/" + type.getName()))
                .setPackage(context.getPackageName())
                .putExtra("targetId", targetId)
                .putExtra("title", title)
                .putExtra("ConversationType", type.getName());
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
}
