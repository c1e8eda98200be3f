/*
 * Shows two privacy switches, fills them from the user-settings request, and sends each toggle
 * back as a one-key change request; the black-list entry opens BlackListActivity. onCreate
 * attaches the switch listeners in initData before initConrtol loads the settings. So when a
 * loaded value flips a switch, onCheckedChanged fires and submits that same value back. The two
 * settings use opposite codes: add_friend_set 1 means on and 2 means off, while add_group_set 2
 * means on and 1 means off.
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

/*
*
* 安全与隐私
*
* */

public class SafeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    /**
     * Tied to add_friend_set: checked stands for code 1, unchecked for code 2.
     */
    Switch sw_add_friend;
    /**
     * Tied to add_group_set with the reversed codes: checked is 2, unchecked is 1.
     */
    Switch sw_add_qun;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safe);

        setTitle("安全与隐私");

        initView();

        initData();

        initConrtol();
    }

    public void initView() {

        sw_add_friend = findViewById(R.id.sw_add_friend);
        sw_add_qun = findViewById(R.id.sw_add_qun);

        // The click arrives in onClick, which starts BlackListActivity for this id.
        findViewById(R.id.tv_black_list).setOnClickListener(this);

    }

    public void initData() {

        sw_add_friend.setOnCheckedChangeListener(this);
        sw_add_qun.setOnCheckedChangeListener(this);

    }

    private void initConrtol() {

        JSONObject params = new JSONObject();
        getLoadData(URLConstant.URL_USER_SETTING_INFO, params, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {

                String json = new Gson().toJson(object);
                UserSettingResponse mResponse = JsonMananger.jsonToBean(json, UserSettingResponse.class);

                // Only code 1 checks the friend switch; 2 or any other value unchecks it.
                if(1==mResponse.getData().getInfo().getAdd_friend_set()){

                    sw_add_friend.setChecked(true);
                }else {

                    sw_add_friend.setChecked(false);
                }

                // For groups the test is reversed: only 2 checks the switch, so 1 or any other
                // value leaves it off.
                if(2==mResponse.getData().getInfo().getAdd_group_set()){

                    sw_add_qun.setChecked(true);
                }else {

                    sw_add_qun.setChecked(false);
                }

            }
        });
    }

    private void initConrtolSubmit(String key,String value) {

        JSONObject params = new JSONObject();
        // Each request carries a single key; for example, turning the friend switch off sends
        // add_friend_set=2.
        params.put(key,value);
        getLoadData(URLConstant.URL_USER_CHANGE_INFO, params, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {

                String json = new Gson().toJson(object);
                BaseResData mResponse = JsonMananger.jsonToBean(json, BaseResData.class);

            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.tv_black_list:

                startActivity(new Intent(mContext,BlackListActivity.class));

                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        switch (buttonView.getId()) {

            case R.id.sw_add_friend:

                if(isChecked){

                    // Same codes as the load reads back: on sends 1, off sends 2.
                    initConrtolSubmit("add_friend_set","1");
                }else {

                    initConrtolSubmit("add_friend_set","2");
                }

                break;
            case R.id.sw_add_qun:

                if(isChecked){

                    // Reversed codes, matching the load: on sends 2, off sends 1.
                    initConrtolSubmit("add_group_set","2");
                }else {

                    initConrtolSubmit("add_group_set","1");
                }

                break;

        }

    }

}
