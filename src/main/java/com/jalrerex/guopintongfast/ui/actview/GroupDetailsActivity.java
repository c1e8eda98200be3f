/*
 * Shows one chat group's settings screen for the group_id intent extra and carries out the actions
 * offered on it. onCreate binds the views, reads the conversation's pin and mute state from
 * RongIM, then starts server requests for the group info, the member grid and a Qiniu upload
 * token. groupDetailsResponse, filled by the info request, decides by role which labels and rows
 * appear and what most taps do. A new group face is read from the picked image, uploaded through
 * Qiniu, sent to the server and pushed into RongIM's group cache. Quitting or dissolving clears
 * the local conversation, broadcasts UPDATA_GROUP and closes the screen, while an
 * UPDATA_GROUP_MEMBER broadcast reloads the info and the members.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.jalrerex.guopintongfast.MyApplication;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.adapter.MyGridAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.FriendListResponse;
import com.jalrerex.guopintongfast.bean.GroupDetailsResponse;
import com.jalrerex.guopintongfast.bean.QiNiuResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.BitmapUtils;
import com.jalrerex.guopintongfast.utils.ImageUtils;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.MyDialog;
import com.jalrerex.guopintongfast.widget.MyGridView;
import com.jalrerex.guopintongfast.widget.PictureDialog;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements OnCheckedChangeListener so both switches report to onCheckedChanged; views registered
 * with setOnClickListener(this) report to onClick.
 */
public class GroupDetailsActivity extends BaseActivity implements  CompoundButton.OnCheckedChangeListener {
    LinearLayout ll_guanli, ll_member, ll_group_name, ll_group_gonggao,ll_group_code,ll_header;
    private MyGridView mGridView;
    MyGridAdapter adapter;
    Switch sw_group_notfaction, sw_group_top;
    TextView tv_clear_msg, tv_search_msg, tv_quit, tv_member_num,tv_group_name;
    /**
     * Read once in initData; every server request and every RongIM call on this screen is keyed by
     * it.
     */
    String group_id;
    /**
     * Replaced by each member response; the grid adapter is built from it.
     */
    private List<FriendListResponse.ListData> mGroupMember;
    /**
     * Stays null until the first info response arrives and is replaced on each reload; onClick
     * guards against the null case.
     */
    GroupDetailsResponse groupDetailsResponse;
    ImageView iv_header;
    /**
     * Created on the first upload and reused for later ones.
     */
    UploadManager uploadManager;
    String qiniuToken;
    /**
     * Set only after a successful upload; initConrtolSubmitFace sends it to the server and puts it
     * in the RongIM cache.
     */
    String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);
        setTitle("群组信息");
        // initView must run before initData because getSwStatus writes into the switches, and
        // initData must run before the requests because they all read group_id.
        initView();
        initData();
        initConrtol();
        initConrtolMember();
        initConrtolQiNiu();
        // Another screen broadcasting UPDATA_GROUP_MEMBER, such as the notice editor after a save,
        // makes this screen reload its info and member grid; the upload token is not fetched
        // again.
        BroadcastManager.getInstance(mContext).addAction(BroadcastConstant.UPDATA_GROUP_MEMBER, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initConrtol();
                initConrtolMember();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the receiver before the activity goes away keeps later broadcasts from
        // reloading a destroyed screen.
        BroadcastManager.getInstance(mContext).destroy(BroadcastConstant.UPDATA_GROUP_MEMBER);
        super.onDestroy();
    }

    /**
     * Runs once at start. qiniuToken stays null until this response arrives; a face picked before
     * then is refused by uploadImage with a toast.
     */
    private void initConrtolQiNiu() {
        JSONObject map = new JSONObject();
        getLoadData(URLConstant.URL_QINNIU_TOKEN, map, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                // The listener hands back a generic object, so each callback serialises it with
                // Gson and parses that JSON into the typed response bean.
                String json = new Gson().toJson(data);
                QiNiuResponse res = JsonMananger.jsonToBean(json, QiNiuResponse.class);
                qiniuToken = res.getData().getToken();
            }
        });
    }

    public void initView() {
        tv_member_num = findViewById(R.id.tv_member_num);
        tv_group_name = findViewById(R.id.tv_group_name);
        tv_quit = findViewById(R.id.tv_quit);
        iv_header = findViewById(R.id.iv_header);
        tv_quit.setOnClickListener(this);
        ll_member = findViewById(R.id.ll_member);
        ll_member.setOnClickListener(this);
        sw_group_notfaction = findViewById(R.id.sw_group_notfaction);
        sw_group_top = findViewById(R.id.sw_group_top);
        tv_clear_msg = findViewById(R.id.tv_clear_msg);
        tv_clear_msg.setOnClickListener(this);
        tv_search_msg = findViewById(R.id.tv_search_msg);
        tv_search_msg.setOnClickListener(this);
        mGridView = findViewById(R.id.gridview);
        ll_guanli = findViewById(R.id.ll_guanli);
        ll_guanli.setOnClickListener(this);
        ll_group_name = findViewById(R.id.ll_group_name);
        ll_group_name.setOnClickListener(this);
        ll_group_gonggao = findViewById(R.id.ll_group_gonggao);
        ll_group_gonggao.setOnClickListener(this);
        ll_header = findViewById(R.id.ll_header);
        ll_header.setOnClickListener(this);
        ll_group_code = findViewById(R.id.ll_group_code);
        ll_group_code.setOnClickListener(this);
        // The listeners are set before initData runs getSwStatus, so when getSwStatus checks or
        // unchecks a switch, onCheckedChanged fires and writes that same value back to RongIM.
        sw_group_notfaction.setOnCheckedChangeListener(this);
        sw_group_top.setOnCheckedChangeListener(this);
    }

    public void initData() {
        group_id = getIntent().getStringExtra("group_id");
        getSwStatus();
    }


    private void initConrtolMember() {
        JSONObject map = new JSONObject();
        // Only page "1" with an empty search term is requested, so the grid shows the first page
        // the server returns.
        map.put("p", "1");
        map.put("group_id", group_id);
        map.put("search", "");
        getLoadData(URLConstant.URL_GROUP_DETAILS_MEMBER, map, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String json = new Gson().toJson(data);
                FriendListResponse res = JsonMananger.jsonToBean(json, FriendListResponse.class);
                mGroupMember = res.getData().getList();
                boolean isEdit = false;
                // Identity 1 gives an editable grid; any other identity, for example 2, gives a
                // read-only one.
                if (1 == res.getData().getInfo().getIdentity()) {
                    isEdit = true;
                } else {
                    isEdit = false;
                }
                // A new adapter replaces the previous one on every reload, including reloads
                // triggered by the broadcast.
                mGridView.setAdapter(new MyGridAdapter(mContext, mGroupMember, isEdit, group_id));
            }
        }, false);
    }


    private void initConrtol() {
        JSONObject map = new JSONObject();
        map.put("group_id", group_id);
        getLoadData(URLConstant.URL_GROUP_DETAILS, map, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String json = new Gson().toJson(data);
                groupDetailsResponse = JsonMananger.jsonToBean(json, GroupDetailsResponse.class);
                ImageLoader.getInstance().displayImage(groupDetailsResponse.getData().getInfo().getFace(), iv_header, ImageUtils.getDisplayImageOptions());
                tv_member_num.setText(String.valueOf(groupDetailsResponse.getData().getInfo().getExisting_number()));
                tv_group_name.setText(groupDetailsResponse.getData().getInfo().getGroup_name());
                // Role 0 gets the dissolve label and the management row; every other role gets the
                // delete-and-quit label with the row hidden. The tv_quit branch of onClick applies
                // the same role test.
                if (groupDetailsResponse.getData().getInfo().getRole() == 0) {
                    tv_quit.setText("解散本群");
                    ll_guanli.setVisibility(View.VISIBLE);
                } else {
                    tv_quit.setText("删除并退出");
                    ll_guanli.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initConrtolQuit() {
        JSONObject map = new JSONObject();
        map.put("group_id", group_id);
        List<String> user = new ArrayList<>();
        // The uid value is a JSON array string holding only the current user's id, so an id of
        // "42" is sent as ["42"].
        user.add(MyGlobal.user_id);
        map.put("uid", new Gson().toJson(user));
        getLoadData(URLConstant.URL_GROUP_QUIT, map, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String json = new Gson().toJson(data);
                BaseResData res = JsonMananger.jsonToBean(json, BaseResData.class);
                ToastUtils.show(mContext, res.getMsg());
                // This cleanup runs only in loadSuccess: after the server confirms, the local
                // conversation is removed and its history before now is wiped, the group list is
                // told to refresh through UPDATA_GROUP, and the screen closes.
                IMCenter.getInstance().removeConversation(Conversation.ConversationType.GROUP, group_id, null);
                IMCenter.getInstance().cleanHistoryMessages(Conversation.ConversationType.GROUP, group_id, System.currentTimeMillis(), true, null);
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_GROUP);
                finish();
            }
        });
    }

    private void initConrtolDissmiss() {
        JSONObject map = new JSONObject();
        map.put("group_id", group_id);
        getLoadData(URLConstant.URL_GROUP_DISSMISS, map, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String json = new Gson().toJson(data);
                BaseResData res = JsonMananger.jsonToBean(json, BaseResData.class);
                ToastUtils.show(mContext, res.getMsg());
                // The same local cleanup, broadcast and close as after quitting.
                IMCenter.getInstance().removeConversation(Conversation.ConversationType.GROUP, group_id, null);
                IMCenter.getInstance().cleanHistoryMessages(Conversation.ConversationType.GROUP, group_id, System.currentTimeMillis(), true, null);
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_GROUP);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs before the guard, so the base views are handled either way;
        // base_tv_left is exempted only so that tapping it shows no wait toast.
        super.onClick(view);
        // Every branch except ll_member, tv_clear_msg and tv_search_msg reads
        // groupDetailsResponse, which is set by initConrtol. Until it has come (or when it failed)
        // those taps only tell the user to wait.
        if (null == groupDetailsResponse && view.getId() != R.id.ll_member && view.getId() != R.id.tv_clear_msg
                && view.getId() != R.id.tv_search_msg && view.getId() != R.id.base_tv_left) {
            ToastUtils.show(mContext, "群信息加载中，请稍后再试");
            return;
        }
        switch (view.getId()) {
            // The group name comes from the visible TextView, while the face and the member count
            // come from the last info response.
            case R.id.ll_group_code:
            {
                Intent intent2 = new Intent(mContext, GroupQrCodeActivity.class);
                intent2.putExtra("group_id",group_id);
                intent2.putExtra("group_name",tv_group_name.getText().toString().trim());
                intent2.putExtra("group_face",groupDetailsResponse.getData().getInfo().getFace());
                intent2.putExtra("group_num",String.valueOf(groupDetailsResponse.getData().getInfo().getExisting_number()));
                startActivity(intent2);
                break;
            }
            case R.id.ll_group_gonggao:
                //判断自己是否是普通成员
                if (1 == groupDetailsResponse.getData().getInfo().getRole()) {
                    if (!TextUtils.isEmpty(groupDetailsResponse.getData().getInfo().getGroup_content())) {
                        MyDialog dialog = new MyDialog(mContext, "群公告", groupDetailsResponse.getData().getInfo().getGroup_content());
                        dialog.show();
                        dialog.setBtnOne();
                        dialog.setDetails1("发布时间："+groupDetailsResponse.getData().getInfo().getGroup_time());
                        // Both buttons only dismiss, since the dialog is read-only.
                        dialog.setOnClickInterface(new MyDialog.onClickInterface() {
                            @Override
                            public void clickNo() {
                                dialog.dismiss();
                            }

                            @Override
                            public void clickYes() {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        MyDialog dialog = new MyDialog(mContext, "群公告", "暂无群公告");
                        dialog.show();
                        dialog.setBtnOne();
                        dialog.setOnClickInterface(new MyDialog.onClickInterface() {
                            @Override
                            public void clickNo() {
                                dialog.dismiss();
                            }

                            @Override
                            public void clickYes() {
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    // The editor broadcasts UPDATA_GROUP_MEMBER after a save, which reloads this
                    // screen's info.
                    Intent intent1 = new Intent(mContext, GroupGongGaoEditActivity.class);
                    intent1.putExtra("group_id", group_id);
                    intent1.putExtra("group_time", groupDetailsResponse.getData().getInfo().getGroup_time());
                    intent1.putExtra("group_content", groupDetailsResponse.getData().getInfo().getGroup_content());
                    startActivity(intent1);
                }
                break;
            case R.id.ll_group_name:
                //判断自己是否是群主
                if (groupDetailsResponse.getData().getInfo().getRole() == 0) {
                    Intent intent = new Intent(mContext, GroupReNameActivity.class);
                    intent.putExtra("group_id", group_id);
                    intent.putExtra("group_name", tv_group_name.getText().toString().trim());
                    intent.putExtra("group_face", groupDetailsResponse.getData().getInfo().getFace());
                    startActivity(intent);
                }
                break;
            case R.id.ll_header:
                //只有角色 0 或 2 可以修改群头像
                if (groupDetailsResponse.getData().getInfo().getRole() == 0 || 2 == groupDetailsResponse.getData().getInfo().getRole()) {
                    PictureDialog.Builder builder = new PictureDialog.Builder();
                    builder.setOnSelectPictureListener(new PictureDialog.OnSelectPictureListener() {
                        @Override
                        public void onSelectPicture(Uri uri) {
                            //上传群头像
                            uploadImage("http://img.cdn.example", qiniuToken, uri);
                        }
                    });
                    PictureDialog dialog = builder.build();
                    dialog.show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.ll_guanli: {
                // This row is visible only for role 0, so in practice only that role reaches this
                // branch.
                Intent intent2 = new Intent(mContext, QunGuanliActivity.class);
                intent2.putExtra("group_id", group_id);
                intent2.putExtra("group_face", groupDetailsResponse.getData().getInfo().getFace());
                intent2.putExtra("group_member_num", String.valueOf(groupDetailsResponse.getData().getInfo().getExisting_number()));
                startActivity(intent2);
                break;
            }
            case R.id.ll_member:
                Intent intent = new Intent(mContext, GroupMemberListActivity.class);
                intent.putExtra("group_id", group_id);
                startActivity(intent);
                break;

            case R.id.tv_clear_msg:
                MyDialog dialog = new MyDialog(mContext, "", "确定删除聊天记录吗？");
                dialog.show();
                dialog.setOnClickInterface(new MyDialog.onClickInterface() {
                    @Override
                    public void clickNo() {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickYes() {
                        dialog.dismiss();
                        // The local clear reports success or failure in a toast; the remote clean
                        // on the next line is started either way.
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, group_id, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                ToastUtils.show(mContext, "清除成功");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastUtils.show(mContext, "清除失败");
                            }
                        });
                        // Removes the server-side messages sent before now; it has no callback, so
                        // its outcome is not reported to the user.
                        RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.GROUP, group_id, System.currentTimeMillis(), null);
                    }
                });
                break;
            case R.id.tv_search_msg:
                Intent intent1 = new Intent(mContext, SearchMsgQunActivity.class);
                intent1.putExtra("group_id", group_id);
                intent1.putExtra("targetName", tv_group_name.getText().toString().trim());
                startActivity(intent1);
                break;
            case R.id.tv_quit:
                //判断自己是否是群主
                if (groupDetailsResponse.getData().getInfo().getRole() == 0) {
                    initConrtolDissmiss();
                } else {
                    initConrtolQuit();
                }
                break;
        }
    }


    /**
     * 图片二进制上传
     */
    public void uploadImage(final String domain, String token, Uri uri) {
        // Any empty value (a token still null before its request has answered) stops the upload.
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(token) || TextUtils.isEmpty(uri.toString())) {
            ToastUtils.show(mContext, "图片上传有误，请重新尝试");
            return;
        }
        // bitmap stays null if uri is null or reading the image throws, and the upload then stops
        // with a toast.
        Bitmap bitmap = null;
        if (uri != null) {
            try {
                // mContext is cast to Activity for the bitmap helper, so this method expects
                // mContext to be this activity.
                bitmap = BitmapUtils.getBitmapFormUri((Activity) mContext, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (null == bitmap) {
            ToastUtils.show(mContext, "图片上传有误，请重新尝试");
            return;
        }
        // The bitmap is written to a file, and that file is what gets uploaded.
        File file = BitmapUtils.getFile(bitmap);
        // Built once with the application's Qiniu configuration and reused for later uploads.
        if (uploadManager == null) {
            uploadManager = new UploadManager(MyApplication.qiniuConfig);
        }
        // The upload passes a null key, so the key the file was stored under is read back from the
        // response in the handler.
        uploadManager.put(file, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                // A failed upload shows nothing, and the header keeps its old image.
                if (info.isOK()) {
                    try {
                        String fileKey = (String) response.get("key");
                        // The public URL is the domain and the returned key joined by a slash;
                        // domain "d" and key "k" give "d/k".
                        imageUrl = domain + "/" + fileKey;
                        // The header shows the new image before the server has accepted it.
                        ImageLoader.getInstance().displayImage(imageUrl, iv_header, ImageUtils.getDisplayImageOptions());
                        // The face is submitted only here, once the URL is known.
                        initConrtolSubmitFace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    private void initConrtolSubmitFace() {
        JSONObject map = new JSONObject();
        map.put("group_id", group_id);
        map.put("face", imageUrl);
        getLoadData(URLConstant.URL_QUN_CHANGE_GROUP_INFO, map, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String json = new Gson().toJson(data);
                BaseResData res = JsonMananger.jsonToBean(json, BaseResData.class);
                ToastUtils.show(mContext, res.getMsg());
                // Broadcasting UPDATA_GROUP_MEMBER tells listening screens to reload the group
                // info with the new face.
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_GROUP_MEMBER);

                // The RongIM cache is refreshed only if it already holds this group; the entry
                // takes its name from the last info response and its portrait from the new URL.
                if (RongUserInfoManager.getInstance().getGroupInfo(group_id) != null) {
                    Group groupInfo = new Group(group_id, groupDetailsResponse.getData().getInfo().getGroup_name(), Uri.parse(imageUrl));
                    RongIM.getInstance().refreshGroupInfoCache(groupInfo);
                }
                // The screen closes only after the server accepts the face.
                finish();
            }
        });
    }


    private void getSwStatus() {
        // Two separate asynchronous queries fill the pin switch and the mute switch; either can
        // answer first.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, group_id, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // With no local conversation, the pin switch keeps its current state.
                    if (null == conversation) {
                        return;
                    }
                    if (conversation.isTop()) {
                        sw_group_top.setChecked(true);
                    } else {
                        sw_group_top.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });

            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, group_id, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // DO_NOT_DISTURB checks the mute switch, and any other status unchecks it.
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        sw_group_notfaction.setChecked(true);
                    } else {
                        sw_group_notfaction.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The new checked state is passed on unchanged: the mute switch sets the notification
        // status and the pin switch sets the pinned state.
        switch (compoundButton.getId()) {
            case R.id.sw_group_notfaction:
                if (b) {
                    setConverstionNotif(true);
                } else {
                    setConverstionNotif(false);
                }
                break;
            case R.id.sw_group_top:
                if (b) {
                    setConversationTop(true);
                } else {
                    setConversationTop(false);
                }
                break;
        }
    }

    private void setConverstionNotif(boolean disturb) {
        Conversation.ConversationNotificationStatus status;
        // true maps to DO_NOT_DISTURB and false to NOTIFY; with a null callback, the result is not
        // reported.
        if (disturb) {
            status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        } else {
            status = Conversation.ConversationNotificationStatus.NOTIFY;
        }
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, group_id, status, null);
    }

    private void setConversationTop(boolean top) {
        // The pinned state is written with a null callback, so failures are not reported.
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, group_id, top, true, null);
    }


}
