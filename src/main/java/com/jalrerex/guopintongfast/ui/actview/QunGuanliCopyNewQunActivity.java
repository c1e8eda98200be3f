/*
 * Confirms and submits copying a group into a new one. The group's face image and member count
 * come from Intent extras and are shown on create. Tapping submit opens a yes/no dialog, and only
 * a yes sends group_id to URL_QUN_MANAGE_COPY_NEWQUN. After the reply, the server's message is
 * toasted and the screen closes.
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
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ImageUtils;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.MyDialog;

public class QunGuanliCopyNewQunActivity extends BaseActivity {

    ImageView iv_header;
    TextView tv_num, tv_submit;

    String group_id, group_face, group_member_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_guanli_copy_newqun);
        setTitle("一键复制新群");
        initView();
        // initView has to run first, because initData writes the image and the count into the
        // views that initView looks up.
        initData();
    }

    public void initView() {
        iv_header=findViewById(R.id.iv_header);
        iv_header.setOnClickListener(this);

        tv_num=findViewById(R.id.tv_num);

        tv_submit=findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    public void initData() {
        group_id = getIntent().getStringExtra("group_id");
        group_face = getIntent().getStringExtra("group_face");
        group_member_num = getIntent().getStringExtra("group_member_num");

        ImageLoader.getInstance().displayImage(group_face, iv_header, ImageUtils.getDisplayImageOptions());
        // The count is shown as received with the 人 suffix added, so "12" becomes "12人".
        tv_num.setText(group_member_num+"人");
    }

    private void initConrtolSubmit() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("group_id", group_id);
        getLoadData(URLConstant.URL_QUN_MANAGE_COPY_NEWQUN, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object responseBody) {
                String toJson = new Gson().toJson(responseBody);
                BaseResData baseResData = JsonMananger.jsonToBean(toJson, BaseResData.class);
                // The message is toasted before finish, so the toast is what tells the user the
                // result once the screen has closed.
                ToastUtils.show(mContext, baseResData.getMsg());

                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_submit:
                // myDialog is captured by the listener below so that both buttons can dismiss it.
                // The request is only sent from clickYes.
                MyDialog myDialog = new MyDialog(mContext, "", "是否复制新群");
                myDialog.show();
                myDialog.setOnClickInterface(new MyDialog.onClickInterface() {
                    @Override
                    public void clickYes() {
                        myDialog.dismiss();
                        initConrtolSubmit();
                    }

                    @Override
                    public void clickNo() {
                        myDialog.dismiss();
                    }
                });
                break;
        }
    }
}
