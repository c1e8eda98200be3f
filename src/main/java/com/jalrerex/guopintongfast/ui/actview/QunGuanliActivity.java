/*
 * Shows a group's management settings and sends changes to them. On create it reads group_id,
 * group_face and group_member_num from the launching Intent, asks URL_QUN_MANAGE for the current
 * state, and copies it into three switches and an admin counter. Each switch change posts one key
 * to URL_QUN_MANAGE_SET. Each row opens another screen with group_id, and the copy screen also
 * gets the face and member count. Two broadcast actions tie this screen to the others: one reloads
 * the settings, the other closes this screen, and both are torn down in onDestroy.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.QunManageResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;

public class QunGuanliActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    LinearLayout ll_set_manage, ll_qun_zhuan, ll_copy_new_qun, ll_quit_member;
    Switch sw_qun_chengyuan_baohu, sw_jinyan, sw_qun_renzheng;
    TextView tv_num_guanliyuan;

    /**
     * Intent extras set in initData. group_id goes into every request made here, while group_face
     * and group_member_num are only passed on to the copy screen.
     */
    String group_id, group_face, group_member_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_guanli);
        setTitle("群管理");
        // initData must run before initConrtol, because the request body takes group_id from the
        // field that initData sets.
        initView();
        initData();
        initConrtol();

        // Another screen can send this action to make the settings reload, so the counter and
        // switches show the server's current state again.
        BroadcastManager.getInstance(mContext).addAction(BroadcastConstant.UPDATA_QUN_GUANLIYUAN, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initConrtol();
            }
        });

        // The new-owner picker sends this action after a transfer, and it closes the management
        // screen.
        BroadcastManager.getInstance(mContext).addAction(BroadcastConstant.FINISH_QUN_GUANLIYUAN, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both actions are torn down by the same constants used in onCreate, before
        // super.onDestroy runs.
        BroadcastManager.getInstance(mContext).destroy(BroadcastConstant.UPDATA_QUN_GUANLIYUAN);
        BroadcastManager.getInstance(mContext).destroy(BroadcastConstant.FINISH_QUN_GUANLIYUAN);
        super.onDestroy();
    }

    public void initView() {
        sw_qun_chengyuan_baohu = findViewById(R.id.sw_qun_chengyuan_baohu);
        sw_jinyan = findViewById(R.id.sw_jinyan);
        sw_qun_renzheng = findViewById(R.id.sw_qun_renzheng);
        tv_num_guanliyuan = findViewById(R.id.tv_num_guanliyuan);

        // The switch listeners are attached before any data arrives, so the later setChecked calls
        // in initConrtol also reach onCheckedChanged.
        sw_qun_chengyuan_baohu.setOnCheckedChangeListener(this);
        sw_jinyan.setOnCheckedChangeListener(this);
        sw_qun_renzheng.setOnCheckedChangeListener(this);

        ll_set_manage = findViewById(R.id.ll_set_manage);
        ll_set_manage.setOnClickListener(this);

        ll_qun_zhuan = findViewById(R.id.ll_qun_zhuan);
        ll_qun_zhuan.setOnClickListener(this);

        ll_copy_new_qun = findViewById(R.id.ll_copy_new_qun);
        ll_copy_new_qun.setOnClickListener(this);

        ll_quit_member = findViewById(R.id.ll_quit_member);
        ll_quit_member.setOnClickListener(this);
    }

    public void initData() {
        group_id = getIntent().getStringExtra("group_id");
        group_face = getIntent().getStringExtra("group_face");
        group_member_num = getIntent().getStringExtra("group_member_num");
    }

    /**
     * Reads the group's settings and maps them onto the views. It runs once on create and again on
     * each reload broadcast.
     */
    private void initConrtol() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("group_id", group_id);
        getLoadData(URLConstant.URL_QUN_MANAGE, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object responseBody) {
                String toJson = new Gson().toJson(responseBody);
                QunManageResponse qunManageResponse = JsonMananger.jsonToBean(toJson, QunManageResponse.class);

                // The admin count is shown against a fixed limit of five, so a count of 3 gives
                // "3/5".
                tv_num_guanliyuan.setText(qunManageResponse.getData().getInfo().getGuanli_count() + "/5");
                // Each switch turns on for one code: type 1 checks the auth switch,
                // group_user_friend 0 checks the member-protection switch, and block_status 2
                // checks the mute switch. Any other value leaves the switch off. setChecked calls
                // onCheckedChanged only when the state actually changes, so a value that differs
                // from the switch's current state is posted back through initConrtolJinYan.
                if (1 == qunManageResponse.getData().getInfo().getType()) {
                    sw_qun_renzheng.setChecked(true);
                } else {
                    sw_qun_renzheng.setChecked(false);
                }
                if (qunManageResponse.getData().getInfo().getGroup_user_friend() == 0) {
                    sw_qun_chengyuan_baohu.setChecked(true);
                } else {
                    sw_qun_chengyuan_baohu.setChecked(false);
                }
                if (2 == qunManageResponse.getData().getInfo().getBlock_status()) {
                    sw_jinyan.setChecked(true);
                } else {
                    sw_jinyan.setChecked(false);
                }
            }
        });
    }

    /**
     * Posts a single setting, as key and value together with group_id, to URL_QUN_MANAGE_SET. No
     * view is updated from the reply.
     */
    private void initConrtolJinYan(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("group_id", group_id);
        jsonObject.put(key, value);
        getLoadData(URLConstant.URL_QUN_MANAGE_SET, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object responseBody) {
                String toJson = new Gson().toJson(responseBody);
                BaseResData baseResData = JsonMananger.jsonToBean(toJson, BaseResData.class);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case passes group_id so the opened screen works on the same group.
        switch (v.getId()) {
            case R.id.ll_quit_member:
                Intent intent_quit = new Intent(mContext, QunGuanliQuitMemberListActivity.class);
                intent_quit.putExtra("group_id", group_id);
                startActivity(intent_quit);
                break;
            case R.id.ll_qun_zhuan:
                Intent intent_zf = new Intent(mContext, QunGuanliSelectNewQunZhuListActivity.class);
                intent_zf.putExtra("group_id", group_id);
                startActivity(intent_zf);
                break;
            case R.id.ll_copy_new_qun:
                Intent intent_copy_qun = new Intent(mContext, QunGuanliCopyNewQunActivity.class);
                intent_copy_qun.putExtra("group_id", group_id);
                intent_copy_qun.putExtra("group_face", group_face);
                intent_copy_qun.putExtra("group_member_num", group_member_num);
                startActivity(intent_copy_qun);
                break;
            case R.id.ll_set_manage:
                Intent intent_set_guanliyuan = new Intent(mContext, QunGuanliYuanActivity.class);
                intent_set_guanliyuan.putExtra("group_id", group_id);
                startActivity(intent_set_guanliyuan);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every switch posts "2" when turned on and "1" when turned off, each under its own key:
        // is_all_jinyan for mute, is_add_friend for member protection, and is_group_auth for auth.
        switch (buttonView.getId()) {
            case R.id.sw_jinyan:
                if (isChecked) {
                    initConrtolJinYan("is_all_jinyan", "2");
                } else {
                    initConrtolJinYan("is_all_jinyan", "1");
                }
                break;
            case R.id.sw_qun_chengyuan_baohu:
                if (isChecked) {
                    initConrtolJinYan("is_add_friend", "2");
                } else {
                    initConrtolJinYan("is_add_friend", "1");
                }
                break;
            case R.id.sw_qun_renzheng:
                if (isChecked) {
                    initConrtolJinYan("is_group_auth", "2");
                } else {
                    initConrtolJinYan("is_group_auth", "1");
                }
                break;
        }
    }
}
