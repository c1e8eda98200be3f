/*
 * Shows the user's completed real-name verification by filling three text views from one request
 * to the auth-completed endpoint. initView must run before initConrtol, because the success
 * callback writes into the fields that initView assigns.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.AuthCompletedResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;

public class AuthCompletedActivity extends BaseActivity {
    private TextView tv_name, tv_rename, tv_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_complete);
        setTitle("实名认证");
        initView();
        initData();
        initConrtol();
    }

    public void initView() {
        tv_name=findViewById(R.id.tv_name);
        tv_rename=findViewById(R.id.tv_rename);
        tv_card=findViewById(R.id.tv_card);

    }

    public void initData() {

    }
    private void initConrtol() {
        // The request body is an empty JSON object, so this call sends no parameters.
        JSONObject jsonObject=new JSONObject();

        getLoadData(URLConstant.URL_AUTH_COMPLETED, jsonObject, new BaseLoadListener(){

            @Override
            public void loadSuccess(Object data) {
                Gson gson=new Gson();
                // The callback data arrives as a plain Object, so it is serialised with Gson and
                // parsed again into AuthCompletedResponse to get typed getters.
                AuthCompletedResponse response=JsonMananger.jsonToBean(gson.toJson(data), AuthCompletedResponse.class);
                // The getter chain expects both data and info to be present; a null at either
                // level throws NullPointerException inside the callback.
                tv_name.setText(response.getData().getInfo().getReal_name());
                tv_rename.setText(response.getData().getInfo().getReal_name());
                tv_card.setText(response.getData().getInfo().getId_number());
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            default:
                break;
        }
    }

}
