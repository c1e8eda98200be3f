/*
 * Edits a group's notice. The screen is filled from the group_id, group_time and group_content
 * intent extras, and tapping the header's right text sends the edited content to the server. On
 * success it shows the server's message, broadcasts UPDATA_GROUP_MEMBER so a listening group
 * details screen reloads its info, and closes.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ToastUtils;

public class GroupGongGaoEditActivity extends BaseActivity {
    String group_id,group_time,group_content;
    TextView tv_time;
    EditText et_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_gonggao_edit);
        setTitle("群公告");
        // initView must run before initData, because initData writes the extras into the views.
        initView();
        initData();
        // The header's right text acts as the submit button; its taps reach onClick as
        // base_tv_right.
        mHeadRightText.setText("完成");
        mHeadRightText.setVisibility(View.VISIBLE);
    }

    public void initView() {
        tv_time = findViewById(R.id.tv_time);
        et_content = findViewById(R.id.et_content);
    }

    public void initData() {
        group_id = getIntent().getStringExtra("group_id");
        group_time = getIntent().getStringExtra("group_time");
        group_content = getIntent().getStringExtra("group_content");
        // The time shown is the previous publish time passed in by the caller; it is only
        // displayed and never sent.
        tv_time.setText(group_time);
        et_content.setText(group_content);
    }

    private void initConrtolSubmit() {
        JSONObject map = new JSONObject();
        map.put("group_id", group_id);
        map.put("content", et_content.getText().toString().trim());
        getLoadData(URLConstant.URL_QUN_SET_GONGGAO, map, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String json = new Gson().toJson(data);
                BaseResData res = JsonMananger.jsonToBean(json, BaseResData.class);
                ToastUtils.show(mContext, res.getMsg());
                // Broadcasting UPDATA_GROUP_MEMBER makes a listening details screen reload its
                // info, including the new notice.
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_GROUP_MEMBER);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick handles the base views first; only the right header text is handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.base_tv_right:
                // Empty or blank text blocks the submit with a toast; the trimmed text is what is sent.
                if (TextUtils.isEmpty(et_content.getText().toString().trim())){
                    ToastUtils.show(mContext,"请编辑群公告");
                    return;
                }
                initConrtolSubmit();
                break;
        }
    }
}
