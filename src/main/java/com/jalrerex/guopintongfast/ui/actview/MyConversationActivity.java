/*
 * Hosts the IM kit's ConversationFragment for one chat and builds the header around it. onCreate
 * calls initData, which reads targetId, title and ConversationType from the launching intent and
 * picks a title and header menu by type. It then puts the fragment into R.id.container. The
 * activity finishes itself on the contacts-update broadcast for private chats and on the
 * group-update broadcast for group chats. It is the IM kit's global conversation click listener
 * from onCreate or onResume until onDestroy, and portrait taps open a user details page.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 类说明  私聊 单对单聊天 讨论组聊天 客服
 */
public class MyConversationActivity extends BaseActivity implements ConversationClickListener {

    /**
     * Copied from the intent extras in initData. conversationType is the raw string (private,
     * group, chatroom or anything else) that the header, broadcast and header-click branches
     * compare, not the SDK enum.
     */
    String targetId,title,conversationType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_conversation);
        initView();
        initData();
        // initData has already run at this point, so the header title and menu are set before the
        // fragment is attached; replace swaps out anything already in the container.
        ConversationFragment fragment  = new ConversationFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();

        // Both receivers are registered by action name and removed under the same names in
        // onDestroy. Each reads conversationType when the broadcast arrives, so it closes only the
        // matching kind of chat. NewFriendListActivity sends UPDATA_CONTACTS after a request is
        // accepted, refused or cleared, which closes an open private chat.
        BroadcastManager.getInstance(mContext).addAction(BroadcastConstant.UPDATA_CONTACTS, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (conversationType.equals("private")){//单聊 通讯录更新时关闭
                    finish();
                }
            }
        });
        BroadcastManager.getInstance(mContext).addAction(BroadcastConstant.UPDATA_GROUP, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (conversationType.equals("group")){//群聊 群信息更新时关闭
                    finish();
                }
            }
        });
        //监听会话里的头像点击
        IMCenter.setConversationClickListener(this);
    }

    public void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A chat opened over this one (e.g. from a message search) took the listener and cleared it
        // when it closed.
        IMCenter.setConversationClickListener(this);
    }

    @Override
    protected void onDestroy() {
        BroadcastManager.getInstance(mContext).destroy(BroadcastConstant.UPDATA_CONTACTS);
        BroadcastManager.getInstance(mContext).destroy(BroadcastConstant.UPDATA_GROUP);
        // The click listener is global: releasing it lets this activity be freed.
        IMCenter.setConversationClickListener(null);
        super.onDestroy();
    }

    /**
     * Chooses the header by type. Private and group show the menu image and resolve a title
     * through their helpers. Chatroom hides the image but is titled like a private chat. Any other
     * type hides the image and uses title, or targetId when title is empty.
     */
    public void initData() {
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        title = intent.getStringExtra("title");
        conversationType = intent.getStringExtra("ConversationType");
        //单聊
        if (conversationType.equals("private")){
            mHeadRightImage.setImageResource(R.drawable.icon1_menu);
            mHeadRightImage.setVisibility(View.VISIBLE);
            setPrivateActionBar();
        }else if (conversationType.equals("group")){
            mHeadRightImage.setImageResource(R.drawable.icon1_menu);
            mHeadRightImage.setVisibility(View.VISIBLE);
            setGroupActionBar();
        }else if (conversationType.equals("chatroom")){
            mHeadRightImage.setVisibility(View.GONE);
            setPrivateActionBar();
        }else {
            mHeadRightImage.setVisibility(View.GONE);
            if(TextUtils.isEmpty(title)){
                setTitle(targetId);
            }else {
                setTitle(title);
            }
        }
    }

    /**
     * Title precedence is the intent title, then the cached user's alias, then the user's name,
     * then targetId. Example: title empty, targetId "u1", alias empty and name "n1" gives "n1";
     * with no cached user it gives "u1". When title and targetId are both empty, no title is set.
     */
    private void setPrivateActionBar() {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else if (!TextUtils.isEmpty(targetId)) {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.getAlias())) {
                    setTitle(userInfo.getAlias());
                } else {
                    setTitle(userInfo.getName());
                }

            } else {
                setTitle(targetId);
            }
        }
    }

    /**
     * Same precedence for groups, without an alias step: intent title, then cached group name,
     * then targetId. With title and targetId both empty, no title is set.
     */
    private void setGroupActionBar()  {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else if (!TextUtils.isEmpty(targetId)) {
            Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            if (groupInfo != null) {
                setTitle(groupInfo.getName());
            } else {
                setTitle(targetId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only private and group chats react to the view with id base_iv_right. Each opens a
        // details page with targetId, passed under different extra keys: "targetId" for the user
        // page and "group_id" for the group page.
        if (v.getId() == R.id.base_iv_right){
          if (conversationType.equals("private")){//单聊 点进用户详情页面
              Intent intent = new Intent(mContext, PrivateUserDetailsActivity.class);
              intent.putExtra("targetId",targetId);
              startActivity(intent);
          }else if (conversationType.equals("group")){//群聊 点进群详情页面
              Intent intent = new Intent(mContext, GroupDetailsActivity.class);
              intent.putExtra("group_id",targetId);
              startActivity(intent);
          }
        }
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        // Here conversationType is the SDK enum argument, which hides the String field. The tapped
        // user's id is always sent, and this chat's targetId is added as group_id only in group
        // conversations.
        Intent intent = new Intent(mContext, UserDetailsActivity.class);
        intent.putExtra("other_user_id",userInfo.getUserId());
        if (conversationType == Conversation.ConversationType.GROUP){
            intent.putExtra("group_id",targetId);
        }
        startActivity(intent);
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        return false;
    }

    @Override
    public boolean onReadReceiptStateClick(Context context, Message message) {
        return false;
    }
}
