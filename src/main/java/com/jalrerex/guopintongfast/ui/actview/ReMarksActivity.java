/*
 * Edits the remark a user gives to a friend. The current remark and the target user id come from
 * the Intent, and the input field is prefilled with the remark. A clear icon shows only while the
 * field has text. Confirm rejects an empty field; otherwise it posts the new remark. On success it
 * broadcasts UPDATA_CONTACTS, sets the alias on RongIM's cached user info when an entry exists,
 * and closes.
 */
package com.jalrerex.guopintongfast.ui.actview;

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
import io.rong.imlib.model.UserInfo;

/**
 * @Description: (设置好友备注)
 */
public class ReMarksActivity extends BaseActivity {
    EditText et_name;
    ImageView iv_close;
    String remarks;
    /**
     * Id of the user whose remark is edited, sent with the request and used as the RongIM cache
     * key.
     */
    String remarks_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_marks);
        setTitle("设置备注");
        initView();
        initData();
        // The right header text is the confirm button, handled as base_tv_right in onClick.
        mHeadRightText.setText("确认");
        mHeadRightText.setVisibility(View.VISIBLE);
    }

    public void initView() {
        et_name = findViewById(R.id.et_name);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
    }

    public void initData() {

        remarks = getIntent().getStringExtra("remarks");
        remarks_user_id = getIntent().getStringExtra("remarks_user_id");
        // The prefill happens before the watcher is attached, so iv_close's starting visibility
        // comes from the layout, not from this text.
        et_name.setText(remarks);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE hides the icon but keeps its space, so the field does not shift.
                if (TextUtils.isEmpty(editable.toString())) {
                    iv_close.setVisibility(View.INVISIBLE);
                } else {
                    iv_close.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 修改备注
     */
    private void initConrtol() {
        JSONObject jsonObject = new JSONObject();
        // The text is read when the request is built and read again in the success callback for
        // the alias.
        jsonObject.put("remarks_name", et_name.getText().toString());
        jsonObject.put("remarks_user_id", remarks_user_id);
        getLoadData(URLConstant.URL_USER_REMARKS, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                BaseResData baseResData = JsonMananger.jsonToBean(new Gson().toJson(object), BaseResData.class);
                ToastUtils.show(mContext, baseResData.getMsg());
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_CONTACTS);

                // The cache is touched only when RongIM has an instance and holds an entry for
                // this user id; otherwise only the server-side remark changes.
                if (RongIM.getInstance() != null) {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(remarks_user_id);
                    if (userInfo != null) {
                        userInfo.setAlias(et_name.getText().toString());
                        //更新缓存中的联系人信息
                        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
                    }
                }


                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_close:
                // Clearing the text fires afterTextChanged, which hides this icon.
                et_name.setText("");
                break;
            case R.id.base_tv_right:
                // isEmpty only rejects zero length, so a remark of spaces is still posted.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtils.show(mContext, "请输入备注");
                    return;
                }
                initConrtol();
                break;
        }
    }
}
