/*
 * Builds the account settings screen: after the layout is set, initView routes each clickable row
 * to onClick, and initConrtol asks the server for the user's verification status. The load
 * callback stores the parsed response in isAuthResponse and maps its is_auth code to a label.
 * onClick later reads that same field to choose which verification screen to open, and does
 * nothing while it is still null. The cache, chat-history and logout rows act only after the user
 * confirms in a MyDialog, while the notification and safety rows open their screens directly.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.IsAuthResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.MyUtils;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.MyDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

//设置
public class SettingActivity extends BaseActivity {
    /**
     * Label filled by the status request; its layout text stays as it is if the code is not one of
     * 0 to 3.
     */
    TextView tv_auth_status;
    IsAuthResponse isAuthResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById looks views up in it.
        setContentView(R.layout.activity_setting);
        setTitle("账号设置");
        initView();
        initData();
        // Runs after initView because its callback writes to tv_auth_status.
        initConrtol();
    }

    public void initView() {
        findViewById(R.id.tv_quit).setOnClickListener(this);
        findViewById(R.id.tv_clear_cache).setOnClickListener(this);
        findViewById(R.id.tv_clear_msg).setOnClickListener(this);
        findViewById(R.id.ll_auth).setOnClickListener(this);
        findViewById(R.id.tv_new_msg_notice).setOnClickListener(this);
        findViewById(R.id.tv_safe).setOnClickListener(this);
        tv_auth_status=findViewById(R.id.tv_auth_status);
    }

    public void initData() {

    }

    private void initConrtol() {
        // The status request sends an empty body, with no parameters.
        JSONObject jsonObject = new JSONObject();
        getLoadData(URLConstant.URL_IS_AUTH, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object obj) {
                // The response object is turned back into JSON with Gson and then parsed into
                // IsAuthResponse, so its fields can be read through getters.
                Gson gson = new Gson();
                String json = gson.toJson(obj);
                isAuthResponse = JsonMananger.jsonToBean(json, IsAuthResponse.class);
                String is_auth=isAuthResponse.getData().getIs_auth();
                // Codes map as 0 to "go verify", 1 to "verified", 2 to "verifying" and 3 to
                // "rejected"; equals is called on the literal, so a null code simply matches none
                // of them.
                if("0".equals(is_auth)){
                    tv_auth_status.setText("去认证");
                }else if("1".equals(is_auth)){
                    tv_auth_status.setText("已认证");
                }else if("2".equals(is_auth)){
                    tv_auth_status.setText("认证中");
                }else if("3".equals(is_auth)){
                    tv_auth_status.setText("被驳回");
                }

            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_auth:
                // the auth status has not been loaded yet
                if (isAuthResponse == null) {
                    break;
                }
                // Codes 0 and 3 send the user to AuthCodeActivity to start verification; codes 1
                // and 2 open AuthCompletedActivity with the code passed as the "is_ren" extra; any
                // other code opens nothing.
                if("0".equals(isAuthResponse.getData().getIs_auth())||"3".equals(isAuthResponse.getData().getIs_auth())){
                    startActivity(new Intent(mContext, AuthCodeActivity.class));
                }else if("1".equals(isAuthResponse.getData().getIs_auth())||"2".equals(isAuthResponse.getData().getIs_auth())){
                    Intent intent2 = new Intent(mContext, AuthCompletedActivity.class);
                    intent2.putExtra("is_ren",isAuthResponse.getData().getIs_auth());
                    startActivity(intent2);
                }

                break;
            case R.id.tv_clear_cache:
                // Only clickYes clears: the dialog is dismissed first, then MyUtils.clearFiles
                // runs and a success toast is shown; clickNo just closes the dialog.
                final MyDialog dialog2 = new MyDialog(mContext,"","是否清除缓存？");
                dialog2.show();
                dialog2.setOnClickInterface(new MyDialog.onClickInterface() {
                    @Override
                    public void clickNo() {
                        dialog2.dismiss();
                    }

                    @Override
                    public void clickYes() {
                        dialog2.dismiss();
                        MyUtils.clearFiles(mContext);
                        ToastUtils.show(mContext,"清理缓存成功");
                    }
                });
                break;
            case R.id.tv_clear_msg:
                final MyDialog dialog3 = new MyDialog(mContext,"","是否清理聊天记录？");
                dialog3.show();
                dialog3.setOnClickInterface(new MyDialog.onClickInterface() {
                    @Override
                    public void clickNo() {
                        dialog3.dismiss();
                    }

                    @Override
                    public void clickYes() {
                        dialog3.dismiss();
                        // The toast appears before either clear call returns. Private and group
                        // conversations are cleared by two separate calls whose callbacks do
                        // nothing, so their result is never shown.
                        ToastUtils.show(mContext,"清理聊天记录");
                        RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        },Conversation.ConversationType.PRIVATE);
                        RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        },Conversation.ConversationType.GROUP);
                    }
                });
                break;
            case R.id.tv_new_msg_notice:
                startActivity(new Intent(mContext,NewMsgNoticeActivity.class));
                break;
            case R.id.tv_safe:
                startActivity(new Intent(mContext,SafeActivity.class));
                break;
            case R.id.tv_quit:
                final MyDialog dialog1 = new MyDialog(mContext,"","是否退出登录");
                dialog1.show();
                dialog1.setOnClickInterface(new MyDialog.onClickInterface() {
                    @Override
                    public void clickNo() {
                        dialog1.dismiss();
                    }

                    @Override
                    public void clickYes() {
                        dialog1.dismiss();

                        // Logout runs only on a confirmed choice, after the dialog is dismissed.
                        MyUtils.quitLogin(mContext);
                    }
                });
                break;
        }
    }
}
