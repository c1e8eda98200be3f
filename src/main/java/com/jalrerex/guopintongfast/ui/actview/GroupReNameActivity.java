/*
 * Lets the user rename a group and submit the new name. onCreate reads group_id, group_name and
 * group_face from the launching Intent, fills the name field, and shows the header's right text as
 * a confirm button. The clear icon is shown or hidden as the field becomes non-empty or empty.
 * Confirming a non-empty name posts it to the group-info endpoint. On success the screen shows the
 * server message, broadcasts a group-member update, refreshes the IM library's cached group if
 * that group is already cached, and closes.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Group;

public class GroupReNameActivity extends BaseActivity {

    /**
     * 群名称
     */
    EditText et_name;

    /**
     * 清空输入框图标
     */
    ImageView iv_close;

    /**
     * Values from the launching Intent; group_face is not sent to the server and is only used to
     * rebuild the cached IM group after a successful rename.
     */
    String group_id,group_name,group_face;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_rename);
        setTitle("群名称更改");
        // initView must run before initData, because initData writes into et_name and reads
        // iv_close inside the watcher.
        initView();
        initData();

        mHeadRightText.setText("确认");
        mHeadRightText.setVisibility(View.VISIBLE);
    }

    public void initView() {
        et_name = findViewById(R.id.et_name);
        iv_close = findViewById(R.id.iv_close);

        iv_close.setOnClickListener(this);

    }

    public void initData() {
        group_id = getIntent().getStringExtra("group_id");
        group_name =  getIntent().getStringExtra("group_name");
        group_face = getIntent().getStringExtra("group_face");

        // Set before the watcher is attached, so this first setText does not run afterTextChanged;
        // the clear icon keeps its layout visibility until the first edit.
        et_name.setText(group_name);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    // INVISIBLE rather than GONE keeps the icon's space in the layout.
                    iv_close.setVisibility(View.INVISIBLE);
                } else {
                    iv_close.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void initConrtol()
    {
        JSONObject j = new JSONObject();
        j.put("group_id",group_id);
        // The name is read at send time; onClick has already rejected an empty string before
        // calling here.
        j.put("group_name",et_name.getText().toString());

        getLoadData(URLConstant.URL_QUN_CHANGE_GROUP_INFO, j, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                BaseResData response = JsonMananger.jsonToBean(new Gson().toJson(object), BaseResData.class);

                ToastUtils.show(mContext, response.getMsg());
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_GROUP_MEMBER);

                // Only a group the IM user-info cache already holds is refreshed, with the edited
                // name and the face passed in by the launcher.
                if (RongUserInfoManager.getInstance().getGroupInfo(group_id) != null) {
                    Group group = new Group(group_id, et_name.getText().toString(), Uri.parse(group_face));
                    RongIM.getInstance().refreshGroupInfoCache(group);
                }

                // The screen closes only on success, so a failed request leaves the edited name in
                // place.
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_tv_right:
                // An empty field gets a prompt and no request is sent.
                if (TextUtils.isEmpty(et_name.getText().toString()))
                {
                    ToastUtils.show(mContext, "请输入群名称");
                }
                else {
                    initConrtol();
                }
                break;
            case R.id.iv_close:
                // Clearing the text runs afterTextChanged, which hides this icon again.
                et_name.setText("");
                break;
        }
    }

}
