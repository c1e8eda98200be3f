/*
 * Shows another user's profile, looked up by the other_user_id and group_id extras, and offers
 * actions that depend on the relationship. initConrtol fetches the details into
 * userDetailsResponse and sets the avatar, name, sex icon, location, signature and which buttons
 * are visible. Every later action reads the user id, names and flags from that stored response, so
 * each one relies on a load having completed. A friend can be messaged, blacklisted, deleted or
 * given a remark name, while a non-friend gets an add-friend button or tv_baohu, and the user's
 * own profile hides the actions. Blacklisting reloads the page, deleting clears the IM
 * conversation and finishes, and any UPDATA_CONTACTS broadcast also finishes the screen.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.UserDetailsResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.MainConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ImageUtils;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.AddFriendDialog;
import com.jalrerex.guopintongfast.widget.MyDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class UserDetailsActivity extends BaseActivity {
    CircleImageView civ_header;
    TextView  tv_name, tv_btn, tv_blacklist, tv_adds, tv_del, tv_remarks, tv_btn_yuyin, tv_btn_shipin, tv_sign, tv_baohu;
    ImageView iv_sex;
    /**
     * Both ids are sent as read from the intent, so a missing extra leaves the field null.
     */
    String      other_user_id;
    String      addFriendMessage;
    String      group_id;
    LinearLayout ll_hei_del, ll_remarks;

    /**
     * Holds the last successful details reply. It is null until the first load finishes and is
     * replaced by every reload, for example after a blacklist change.
     */
    UserDetailsResponse userDetailsResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        setTitle("用户详情");
        initView();
        initData();
        initConrtol();
        // initConrtolDel sends this same action right before it calls finish itself.
        BroadcastManager.getInstance(mContext).addAction(BroadcastConstant.UPDATA_CONTACTS, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The receiver added in onCreate goes with this screen; one below for the same action stays.
        BroadcastManager.getInstance(mContext).destroy(BroadcastConstant.UPDATA_CONTACTS);
        super.onDestroy();
    }

    public void initView() {
        civ_header = findViewById(R.id.civ_header);
        tv_name = findViewById(R.id.tv_name);
        tv_adds = findViewById(R.id.tv_adds);
        tv_sign = findViewById(R.id.tv_sign);
        tv_btn = findViewById(R.id.tv_btn);
        tv_btn.setOnClickListener(this);
        tv_blacklist = findViewById(R.id.tv_blacklist);
        tv_blacklist.setOnClickListener(this);
        tv_del = findViewById(R.id.tv_del);
        tv_del.setOnClickListener(this);
        tv_remarks = findViewById(R.id.tv_remarks);
        tv_remarks.setOnClickListener(this);
        tv_btn_yuyin = findViewById(R.id.tv_btn_yuyin);
        tv_btn_yuyin.setOnClickListener(this);
        tv_btn_shipin = findViewById(R.id.tv_btn_shipin);
        tv_btn_shipin.setOnClickListener(this);
        ll_hei_del = findViewById(R.id.ll_hei_del);
        iv_sex = findViewById(R.id.iv_sex);
        ll_remarks = findViewById(R.id.ll_remarks);
        tv_baohu = findViewById(R.id.tv_baohu);
    }

    public void initData() {
        other_user_id = getIntent().getStringExtra("other_user_id");
        group_id = getIntent().getStringExtra("group_id");
    }


    private void initConrtol() {
        JSONObject json = new JSONObject();
        json.put("uid", other_user_id);
        json.put("group_id", group_id);
        // The same request also serves as the refresh after a blacklist change, so every field and
        // visibility set below is recomputed each time.
        getLoadData(URLConstant.URL_FRIEND_DETAILS, json, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object response) {

                String s = new Gson().toJson(response);
                userDetailsResponse = JsonMananger.jsonToBean(s, UserDetailsResponse.class);

                ImageLoader.getInstance().displayImage(userDetailsResponse.getData().getInfo().getFace(), civ_header, ImageUtils.getDisplayImageOptions());
                // A non-empty remark name wins over the nickname. For example, a remark of "" with
                // the nickname "Li" shows "Li".
                if (!TextUtils.isEmpty(userDetailsResponse.getData().getInfo().getRemarks_name())) {
                    tv_name.setText(userDetailsResponse.getData().getInfo().getRemarks_name());
                } else {
                    tv_name.setText(userDetailsResponse.getData().getInfo().getNickname());
                }
                // Any sex value other than TYPE1, including unexpected ones, gets the second icon.
                if (MainConstant.SexType.TYPE1 == userDetailsResponse.getData().getInfo().getSex()) {
                    iv_sex.setImageResource(R.drawable.icon_nan);
                } else {
                    iv_sex.setImageResource(R.drawable.icon_nv);
                }

                // An is_block of 1 means the user is already blocked, so the label offers removal;
                // onClick for tv_blacklist branches on the same flag.
                if (1 == userDetailsResponse.getData().getIs_block()) {
                    tv_blacklist.setText("移除黑名单");
                } else {
                    tv_blacklist.setText("加入黑名单");
                }

                // The two fields are joined with two spaces, and a null field prints as "null"
                // through string concatenation.
                tv_adds.setText(userDetailsResponse.getData().getInfo().getApp_private_id() + "  " + userDetailsResponse.getData().getInfo().getApp_city_id());
                tv_sign.setText(userDetailsResponse.getData().getInfo().getApp_sign());

                // The self check runs first, so the user's own profile hides the actions whatever
                // status says. This branch leaves ll_hei_del and tv_baohu at their layout
                // visibility, and MyGlobal.user_id must be non-null for equals.
                if (MyGlobal.user_id.equals(String.valueOf(userDetailsResponse.getData().getInfo().getUser_id()))) {
                    tv_btn.setVisibility(View.GONE);
                    tv_btn_yuyin.setVisibility(View.GONE);
                    tv_btn_shipin.setVisibility(View.GONE);
                    ll_remarks.setVisibility(View.GONE);
                } else if (1 == userDetailsResponse.getData().getStatus()) {
                    tv_btn.setText("发起会话");
                    tv_btn.setVisibility(View.VISIBLE);
                    ll_hei_del.setVisibility(View.VISIBLE);
                    tv_btn_yuyin.setVisibility(View.VISIBLE);
                    tv_btn_shipin.setVisibility(View.VISIBLE);
                    ll_remarks.setVisibility(View.VISIBLE);
                } else {
                    // For a non-friend, an is_add_friend of 0 replaces the add button with
                    // tv_baohu, and any other value shows the button.
                    if (userDetailsResponse.getData().getIs_add_friend() == 0) {
                        tv_btn.setVisibility(View.GONE);
                        tv_baohu.setVisibility(View.VISIBLE);
                    } else {
                        tv_btn.setVisibility(View.VISIBLE);
                        tv_baohu.setVisibility(View.GONE);
                    }
                    tv_btn.setText("添加好友");
                    ll_hei_del.setVisibility(View.GONE);
                    tv_btn_yuyin.setVisibility(View.GONE);
                    tv_btn_shipin.setVisibility(View.GONE);
                    ll_remarks.setVisibility(View.GONE);
                }

                // These two lines run after every branch above, so the voice and video buttons end
                // up hidden after each load.
                tv_btn_yuyin.setVisibility(View.GONE);
                tv_btn_shipin.setVisibility(View.GONE);
            }

        });
    }

    /**
     * addFriendMessage must already be set by the dialog callback before this runs, and the remark
     * name is always sent empty. The reply message goes to loadFailureDialog whatever it says, and
     * no reload follows, so the button keeps its add-friend label.
     */
    private void initConrtolAdd() {
        JSONObject json = new JSONObject();
        json.put("from_user_id", MyGlobal.user_id);
        json.put("to_user_id", other_user_id);
        json.put("remarks_name", "");
        json.put("message", addFriendMessage);

        getLoadData(URLConstant.URL_ADD_FRIEND, json, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object response) {

                String s = new Gson().toJson(response);
                BaseResData mBaseResData = JsonMananger.jsonToBean(s, BaseResData.class);
                loadFailureDialog(mBaseResData.getMsg());
            }

        });
    }

    //status 1加入黑名单2移除
    private void initConrtolBlack(final int status) {
        JSONObject json = new JSONObject();
        json.put("status", status);
        // The uid comes from the loaded response, not from the other_user_id extra.
        json.put("uid", String.valueOf(userDetailsResponse.getData().getInfo().getUser_id()));

        getLoadData(URLConstant.URL_ADD_BLACK, json, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object response) {

                String s = new Gson().toJson(response);
                BaseResData mBaseResData = JsonMananger.jsonToBean(s, BaseResData.class);
                ToastUtils.show(mContext, mBaseResData.getMsg());
                // Reloading refreshes is_block and the button label, so the next tap takes the
                // opposite branch in onClick.
                initConrtol();
            }

        });
    }

    /**
     * The steps run in a fixed order: a contacts refresh is broadcast, the private IM conversation
     * is removed, and its history is cleared up to the current time. The screen then finishes
     * without waiting, because both IM calls get null callbacks.
     */
    private void initConrtolDel() {
        JSONObject json = new JSONObject();
        json.put("from_user_id", MyGlobal.user_id);
        json.put("del_user_id", String.valueOf(userDetailsResponse.getData().getInfo().getUser_id()));

        getLoadData(URLConstant.URL_DEL_FRIEND, json, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object response) {

                String s = new Gson().toJson(response);
                BaseResData mBaseResData = JsonMananger.jsonToBean(s, BaseResData.class);
                ToastUtils.show(mContext, mBaseResData.getMsg());
                //发送刷新通讯录
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_CONTACTS);

                //移除与他的会话
                IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, String.valueOf(userDetailsResponse.getData().getInfo().getUser_id()), null);
                //然后清空与他的聊天消息
                IMCenter.getInstance().cleanHistoryMessages(Conversation.ConversationType.PRIVATE, String.valueOf(userDetailsResponse.getData().getInfo().getUser_id()), System.currentTimeMillis(), true, null);
                finish();
            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_remarks:
                Intent intent = new Intent(mContext, ReMarksActivity.class);
                intent.putExtra("remarks", userDetailsResponse.getData().getInfo().getRemarks_name());
                intent.putExtra("remarks_user_id", String.valueOf(userDetailsResponse.getData().getInfo().getUser_id()));
                intent.putExtra("remarks_face", userDetailsResponse.getData().getInfo().getFace());
                startActivity(intent);
                break;
            case R.id.tv_btn_yuyin:
            // Both buttons fall through to the same placeholder toast, though every load hides
            // them.
            case R.id.tv_btn_shipin:
                ToastUtils.show(mContext, "功能开发中");
                break;
            case R.id.tv_btn:
                // Friends get a private chat titled with the same remark-over-nickname rule used
                // for the header.
                if (1 == userDetailsResponse.getData().getStatus()) {
                    if (!TextUtils.isEmpty(userDetailsResponse.getData().getInfo().getRemarks_name()))

                        RongIM.getInstance().startPrivateChat(mContext, String.valueOf(userDetailsResponse.getData().getInfo().getUser_id()), userDetailsResponse.getData().getInfo().getRemarks_name());
                    else
                        RongIM.getInstance().startPrivateChat(mContext, String.valueOf(userDetailsResponse.getData().getInfo().getUser_id()), userDetailsResponse.getData().getInfo().getNickname());
                } else {
                    AddFriendDialog dialog = new AddFriendDialog(mContext);
                    dialog.show();
                    dialog.setOnClickInterface(new AddFriendDialog.onClickInterface() {
                        @Override
                        public void clickYes(String content) {
                            // Empty dialog text falls back to a default greeting built from
                            // MyGlobal.nickname.
                            if (TextUtils.isEmpty(content)) {
                                addFriendMessage = "我是" + MyGlobal.nickname;
                            } else {
                                addFriendMessage = content;
                            }
                            initConrtolAdd();
                        }
                    });
                }
                break;
            case R.id.tv_blacklist:
                // Unblocking is sent at once, while blocking first asks for confirmation in a
                // dialog.
                if (1 == userDetailsResponse.getData().getIs_block()) {
                    initConrtolBlack(MainConstant.BlackType.TYPE2);
                } else {
                    final MyDialog dialog = new MyDialog(mContext, "", "加入黑名单后，你将不再收到对方的消息，同时删除与该联系人的聊天记录");
                    dialog.show();
                    dialog.setOnClickInterface(new MyDialog.onClickInterface() {

                        @Override
                        public void clickYes() {
                            dialog.dismiss();
                            initConrtolBlack(MainConstant.BlackType.TYPE1);
                        }

                        @Override
                        public void clickNo() {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.tv_del:
                final MyDialog dialog = new MyDialog(mContext, "", "确定解除好友关系吗？");
                dialog.show();
                dialog.setOnClickInterface(new MyDialog.onClickInterface() {

                    @Override
                    public void clickYes() {
                        dialog.dismiss();
                        initConrtolDel();
                    }

                    @Override
                    public void clickNo() {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }


}
