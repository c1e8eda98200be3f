/*
 * Shows one group's name, member count and avatar, and lets the signed-in user join that group.
 * initData reads group_id from the launching intent before initConrtol uses it to fetch the
 * group's details. When submit is tapped, the same id goes out with a one-element list holding the
 * current user's id. A successful join reply is shown as a toast and the screen closes.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.GroupDetailsResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ImageUtils;
import com.jalrerex.guopintongfast.utils.ToastUtils;

import java.util.ArrayList;

public class AddGroupActivity extends BaseActivity {

    ImageView iv_header;
    TextView tv_name, tv_num, tv_submit;
    /**
     * Taken from the launching intent's "group_id" extra; both the details request and the join
     * request depend on it.
     */
    String group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        setTitle("加入群聊");
        initView();
        initData();
        initConrtol();
    }

    public void initView() {
        iv_header = findViewById(R.id.iv_header);
        iv_header.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        tv_num = findViewById(R.id.tv_num);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    public void initData() {
        group_id = getIntent().getStringExtra("group_id");
    }

    private void initConrtol() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("group_id", group_id);
        getLoadData(URLConstant.URL_GROUP_DETAILS, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String jsonString = new Gson().toJson(data);
                GroupDetailsResponse bean = JsonMananger.jsonToBean(jsonString, GroupDetailsResponse.class);
                tv_name.setText(bean.getData().getInfo().getGroup_name());
                // Example: an existing_number of 12 shows "群内已有12人".
                tv_num.setText("群内已有" + bean.getData().getInfo().getExisting_number() + "人");
                // The avatar loads asynchronously into iv_header using the app's shared display
                // options.
                ImageLoader.getInstance().displayImage(bean.getData().getInfo().getFace(), iv_header, ImageUtils.getDisplayImageOptions());
            }
        }, false);
    }

    /**
     * userList is serialized by Gson into a JSON array string and placed as one string field
     * inside the request body.
     */
    private void initConrtolAdd(ArrayList<String> userList) {
        JSONObject jsonObject = new JSONObject();
        Gson gson = new Gson();
        jsonObject.put("group_id", group_id);
        jsonObject.put("user_list", gson.toJson(userList));
        getLoadData(URLConstant.URL_GROUP_ADD_CONTACTS_FRIEND, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String jsonString = new Gson().toJson(data);
                BaseResData bean = JsonMananger.jsonToBean(jsonString, BaseResData.class);
                // The server's own message is shown rather than a fixed text.
                ToastUtils.show(mContext, bean.getMsg());
                // The screen closes only inside loadSuccess, so it stays open if the join does not
                // succeed.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                ArrayList<String> user_ids = new ArrayList<>();
                // The list holds only the signed-in user's id, so the endpoint that adds users to
                // a group is used here to add oneself.
                user_ids.add(MyGlobal.user_id);
                initConrtolAdd(user_ids);
                break;
        }
    }
}
