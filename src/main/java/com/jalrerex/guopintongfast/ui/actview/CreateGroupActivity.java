/*
 * Creates a chat group from member ids passed in by the launching Intent and then opens its
 * conversation. initData reads the "user_ids" extra. Tapping submit checks the typed name, and
 * only a valid name is sent with the ids to the create-group endpoint. On success, the returned
 * group id starts a RongIM group conversation titled with that name, and this screen finishes.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.CreateGroupResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class CreateGroupActivity extends BaseActivity{

    ImageView iv_header;
    EditText et_name;
    TextView tv_submit;
    /**
     * Holds the member ids from the "user_ids" Intent extra, or null if the launching Intent did
     * not supply them.
     */
    String user_ids;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        setTitle("创建群组");
        initView();
        initData();
    }

    public void initView() {
        iv_header=findViewById(R.id.iv_header);
        iv_header.setOnClickListener(this);
        et_name=findViewById(R.id.et_name);
        tv_submit=findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    public void initData() {
        user_ids=getIntent().getStringExtra("user_ids");
    }

    private void initConrtol() {
        JSONObject jsonObject=new JSONObject();
        Gson gson=new Gson();
        jsonObject.put("group_name",et_name.getText().toString());
        // Gson serialises the String as a JSON string literal, so user_list carries the ids as a
        // quoted, escaped string.
        jsonObject.put("user_list",gson.toJson(user_ids));
        getLoadData(URLConstant.URL_CREATE_GROUP, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                Gson gson=new Gson();
                CreateGroupResponse createGroupResponse=JsonMananger.jsonToBean(gson.toJson(data), CreateGroupResponse.class);
                // The conversation title is read again from the EditText, so it matches the
                // submitted name unless the text was changed while the request was pending.
                RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.GROUP,createGroupResponse.getData().getGroup_id(),et_name.getText().toString());
                // Calling finish removes the creation screen, so leaving the conversation does not
                // return here.
                finish();
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_submit:
                // An empty name is rejected first, with its own message. Names shorter than 2
                // characters by String length, such as a single character, are rejected next. Only
                // a name of 2 or more characters reaches initConrtol.
                if(TextUtils.isEmpty(et_name.getText().toString())){
                    ToastUtils.show(mContext,"请输入群名称");
                    return;
                }
                if(et_name.getText().toString().length()<2){
                    ToastUtils.show(mContext,"群名称不能少于2个字");
                    return;
                }
                initConrtol();
                break;
            default:
                break;
        }
    }

}
