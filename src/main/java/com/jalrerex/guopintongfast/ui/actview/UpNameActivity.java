/*
 * Lets the signed-in user edit their nickname. The field is pre-filled from MyGlobal.nickname, a
 * clear icon shows only while the field holds text, and the header's right-hand text acts as the
 * confirm button. After a successful reply, the new name is written to MyGlobal, SharedPreferences
 * and the Rong IM user-info cache. Two refresh broadcasts are sent so other screens reload user
 * info, and the screen closes.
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
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.SharedPrefUtility;
import com.jalrerex.guopintongfast.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

public class UpNameActivity extends BaseActivity {
    EditText  et_name;
    ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_name);
        setTitle("昵称更改");
        initView();
        initData();

        // The header's right text view is reused as the confirm button, and its clicks reach
        // onClick as base_tv_right.
        mHeadRightText.setText("确认");
        mHeadRightText.setVisibility(View.VISIBLE);
    }

    public void initView() {
        et_name = findViewById(R.id.et_name);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
    }

    public void initData() {
        // The text is set before the watcher is attached, so this first fill does not run
        // afterTextChanged. iv_close keeps its layout visibility until the first edit.
        et_name.setText(MyGlobal.nickname);
        et_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout when the field
                // is empty.
                if (TextUtils.isEmpty(s.toString()))
                    iv_close.setVisibility(View.INVISIBLE);
                else
                    iv_close.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initConrtol() {
        JSONObject json = new JSONObject();
        // The name is sent exactly as typed. onClick rejects only an empty string, so a name of
        // only spaces still reaches the server.
        json.put("nick_name", et_name.getText().toString());
        getLoadData(URLConstant.URL_USER_CHANGE_INFO, json, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object response) {

                String s = new Gson().toJson(response);
                // Only the reply's message is used here, and the toast shows whatever text the
                // server returned.
                BaseResData mBaseResData = JsonMananger.jsonToBean(s, BaseResData.class);
                ToastUtils.show(mContext, mBaseResData.getMsg());

                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_USER_INFO);
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_MAIN_USER_INFO);

                // The field is read again here, not captured when the request was sent, so the
                // stored name is whatever the field holds when the reply arrives.
                MyGlobal.nickname = et_name.getText().toString();

                SharedPrefUtility.setParam(mContext, "nickname", MyGlobal.nickname);
                // The cache refresh is skipped when RongIM.getInstance() is null. The UserInfo
                // pairs the global user id and face URL with the new name.
                if (RongIM.getInstance() != null)
                    RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo(MyGlobal.user_id, MyGlobal.nickname, Uri.parse(MyGlobal.face)));

                finish();
            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.base_tv_right://确认
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtils.show(mContext, "请输入昵称");
                    return;
                }
                initConrtol();

                break;
            case R.id.iv_close:
                // Clearing the text fires afterTextChanged, which hides iv_close again.
                et_name.setText("");
                break;
        }
    }
}
