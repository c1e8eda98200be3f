/*
 * Shows details of the other user in a private RongIM chat, together with settings for that
 * conversation. The chat's id arrives as the "targetId" extra and serves both as the RongIM
 * conversation id and as the "mobile" sent to the server, whose answer supplies the avatar and
 * name. The pin and do-not-disturb switches are first filled from RongIM's stored state, then each
 * flip is written straight back to RongIM. Taps can clear the chat history locally and on the
 * server, open a message search for this chat, or show a no-permission toast.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.UserDetailsResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ImageUtils;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.MyDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class PrivateUserDetailsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    CircleImageView civ_header;
    TextView tv_name,tv_clear_msg,tv_search_msg;
    /**
     * Read from the intent in initData; null if the extra is missing.
     */
    String targetId;
    ImageView iv_add;
    /**
     * Null until the details request succeeds.
     */
    UserDetailsResponse userDetailsResponse;
    Switch sw_friend_notfaction,sw_freind_top;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_user_details);
        setTitle("用户详情");
        initView();
        initData();
        // initData runs first, so targetId is set before initConrtol sends it.
        initConrtol();
    }

    public void initView() {
        civ_header=findViewById(R.id.civ_header);
        tv_name=findViewById(R.id.tv_name);
        sw_friend_notfaction=findViewById(R.id.sw_friend_notfaction);
        sw_freind_top=findViewById(R.id.sw_freind_top);
        tv_clear_msg=findViewById(R.id.tv_clear_msg);
        tv_clear_msg.setOnClickListener(this);
        iv_add=findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        tv_search_msg=findViewById(R.id.tv_search_msg);
        tv_search_msg.setOnClickListener(this);

    }

    public void initData() {
        targetId =getIntent().getStringExtra("targetId");
        // Called before the check listeners are attached. A callback that arrives after the attach
        // and changes a switch also goes through onCheckedChanged, which writes the same value
        // back to RongIM.
        getSwStatus();
        sw_friend_notfaction.setOnCheckedChangeListener(this);
        sw_freind_top.setOnCheckedChangeListener(this);


    }


    private void getSwStatus() {
        // When RongIM has no instance nothing is read, and both switches keep their layout state.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // A null conversation leaves the pin switch as it is.
                    if (conversation==null){
                        return;
                    }
                    if (conversation.isTop()) {
                        sw_freind_top.setChecked(true);
                    } else {
                        sw_freind_top.setChecked(false);
                    }
                }
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });

            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // Only DO_NOT_DISTURB turns the switch on; every other status turns it off.
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {       //针对当前会话 设置免打扰
                        sw_friend_notfaction.setChecked(true);
                    } else {      //针对当前会话 取消免打扰
                        sw_friend_notfaction.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }


    private void initConrtol() {
        JSONObject object = new JSONObject();
        object.put("mobile",targetId);
        getLoadData(URLConstant.URL_MOBILE_FRIEND_DETAILS, object, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                String gson = new Gson().toJson(object);
                userDetailsResponse = JsonMananger.jsonToBean(gson, UserDetailsResponse.class);
                // The avatar loads with the project's shared display options.
                ImageLoader.getInstance().displayImage(userDetailsResponse.getData().getInfo().getFace(), civ_header, ImageUtils.getDisplayImageOptions());
                // A non-empty remark name is shown in place of the nickname.
                if (!TextUtils.isEmpty(userDetailsResponse.getData().getInfo().getRemarks_name())) {
                    tv_name.setText(userDetailsResponse.getData().getInfo().getRemarks_name());
                } else {
                    tv_name.setText(userDetailsResponse.getData().getInfo().getNickname());
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_clear_msg:
                // Nothing is cleared until the user confirms.
                MyDialog myDialog = new MyDialog(mContext, "", "确定删除聊天记录吗？");
                myDialog.show();
                myDialog.setOnClickInterface(new MyDialog.onClickInterface() {

                    @Override
                    public void clickNo() {
                        myDialog.dismiss();
                    }

                    @Override
                    public void clickYes() {
                        myDialog.dismiss();
                        // Deletes the local messages and reports the outcome with a toast.
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                ToastUtils.show(mContext, "清除成功");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastUtils.show(mContext, "清除失败");

                            }
                        });
                        // Also removes server-side history up to the current time; with a null
                        // callback its outcome is not reported.
                        RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.PRIVATE, targetId,System.currentTimeMillis(), null);
                    }
                });
                break;
            case R.id.tv_search_msg:
                Intent intent = new Intent(mContext, SearchMsgDanActivity.class);
                intent.putExtra("targetId", targetId);
                // userDetailsResponse is null until loadSuccess runs; the search then opens
                // without the face and name.
                if (userDetailsResponse != null) {
                    intent.putExtra("targetFace", userDetailsResponse.getData().getInfo().getFace());
                    intent.putExtra("targetName", userDetailsResponse.getData().getInfo().getNickname());
                }
                startActivity(intent);
                break;
            case R.id.iv_add:
                ToastUtils.show(mContext, "暂无权限");
                break;

        }

    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            // Each branch passes the switch state through unchanged.
            case R.id.sw_freind_top:
                if (b) {
                    setConversationTop(true);
                } else {
                    setConversationTop(false);
                }
                break;
            case R.id.sw_friend_notfaction:
                if (b) {
                    setConverstionNotif(true);
                } else {
                    setConverstionNotif(false);
                }
                break;
        }
    }

    /**
     * Maps the switch to RongIM's per-conversation status: true gives DO_NOT_DISTURB and false
     * gives NOTIFY. With the null callback, a failure shows nothing and the switch is not reset.
     */
    private void setConverstionNotif(boolean isDoNotDisturb) {      //判断开启 or 关闭当前会话的消息提醒

        Conversation.ConversationNotificationStatus notificationStatus;

        if (isDoNotDisturb) {
            notificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;   //取消消息提醒
        } else {
            notificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;   //设置消息提醒
        }

        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId, notificationStatus, null);

    }
    /****
     *
     *
     *              会话置顶
     *
     *
     *
     *
     */

    private void setConversationTop(boolean isTop) {      //判断开启 or 关闭当前会话的置顶

        // Pins or unpins this private conversation; as with the notification call, the null
        // callback reports neither success nor failure.
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, targetId, isTop, true, null);

    }



}
