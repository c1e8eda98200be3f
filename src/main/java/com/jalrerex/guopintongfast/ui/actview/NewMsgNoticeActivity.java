/*
 * Shows the new-message notification switch, loads its state from the user settings endpoint and
 * writes changes back. Each switch change does two things: it submits message_notify to the
 * server, "1" for on and "2" for off, and it updates the IM SDK's notification quiet hours.
 * Turning on removes the quiet hours; turning off sets them starting from midnight. The
 * tv_msg_notice row opens NewMsgNoticeDaoRaoActivity.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.UserSettingResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 类说明 设置 -新消息通知
 */
public class NewMsgNoticeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {


    Switch sw_msg_notfaction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_msg_notice);
        setTitle("新消息通知");
        initView();
        initData();
        initConrtol();
    }

    public void initView() {
        sw_msg_notfaction = findViewById(R.id.sw_msg_notfaction);
        findViewById(R.id.tv_msg_notice).setOnClickListener(this);
    }

    public void initData() {
        sw_msg_notfaction.setOnCheckedChangeListener(this);
    }

    private void initConrtol() {
        JSONObject mParams = new JSONObject();
        getLoadData(URLConstant.URL_USER_SETTING_INFO,mParams,new BaseLoadListener() {
            @Override
            public void loadSuccess(Object result) {
                UserSettingResponse response = JsonMananger.jsonToBean(new Gson().toJson(result), UserSettingResponse.class);
                // message_notify 1 means checked; any other value means unchecked. The listener
                // was registered in initData, so setChecked fires onCheckedChanged whenever it
                // changes the state. That submits the same value again and updates the SDK quiet
                // hours.
                if (1 == response.getData().getInfo().getMessage_notify()){
                    sw_msg_notfaction.setChecked(true);
                }else {
                    sw_msg_notfaction.setChecked(false);
                }
            }
        });
    }
    /**
     * Sends one key/value pair to the change-info endpoint; the parsed response is not shown to
     * the user.
     */
    private void initConrtolSubmit(String key,String zhi) {
        JSONObject mParams = new JSONObject();
        mParams.put(key,zhi);
        getLoadData(URLConstant.URL_USER_CHANGE_INFO, mParams, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object result) {
                BaseResData response = JsonMananger.jsonToBean(new Gson().toJson(result), BaseResData.class);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_msg_notice){
            startActivity(new Intent(mContext,NewMsgNoticeDaoRaoActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.sw_msg_notfaction){
            if (isChecked){
                //新消息提醒 关闭时间段通知
                initConrtolSubmit("message_notify","1");
                // Turning notifications on removes any quiet hours, so the SDK no longer holds
                // back message notifications.
                RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }else {
                //新消息提醒 开启时间段通知 ，标识不接收消息通知了
                initConrtolSubmit("message_notify","2");
                // Quiet hours start at 00:00:00 with a span of 1439, set together with
                // message_notify "2".
                RongIM.getInstance().setNotificationQuietHours("00:00:00", 1439, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        }
    }
}
