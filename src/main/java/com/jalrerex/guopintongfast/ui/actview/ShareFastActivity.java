/*
 * Asks whether to forward a batch of messages to friends or to groups. initData reads the
 * parcelable list under "message_list", and onClick passes that same list, under the same key, to
 * ShareFriendActivity or ShareGroupActivity.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;

import io.rong.imlib.model.Message;

import java.util.ArrayList;

//分享给好友和群聊
public class ShareFastActivity extends BaseActivity {

    ArrayList<Message> messageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_fast);
        setTitle("分享");
        initView();
        initData();
    }

    public void initView() {
        findViewById(R.id.ll_friends).setOnClickListener(this);
        findViewById(R.id.ll_group).setOnClickListener(this);
    }

    public void initData() {
        Intent intent=getIntent();
        // Replaces the empty default list; getParcelableArrayListExtra returns null when the extra
        // is missing, and that null is then passed on.
        messageList=intent.getParcelableArrayListExtra("message_list");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case  R.id.ll_friends:
                // Launched through mContext; the "message_list" key must match what the target
                // screens read.
                Intent intent1=new Intent(mContext,ShareFriendActivity.class);
                intent1.putParcelableArrayListExtra("message_list",messageList);
                mContext.startActivity(intent1);
                break;
            case R.id.ll_group:
                Intent intent2=new Intent(mContext,ShareGroupActivity.class);
                intent2.putParcelableArrayListExtra("message_list",messageList);
                mContext.startActivity(intent2);
                break;
        }

    }


}
