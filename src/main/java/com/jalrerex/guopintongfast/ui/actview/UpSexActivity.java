/*
 * Lets the user choose one of two sex values from two tappable rows and save it. mSex holds the
 * current choice: initData derives it from MyGlobal.sex, and each row click overwrites it and
 * swaps which check icon is visible. The header save button sends mSex to the server. Only after a
 * successful reply is the value copied to MyGlobal.sex and SharedPreferences, a user-info refresh
 * broadcast sent and the screen closed.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.MainConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.SharedPrefUtility;
import com.jalrerex.guopintongfast.utils.ToastUtils;

public class UpSexActivity extends BaseActivity {
    ImageView iv_nan, iv_nv;
    /**
     * The initial 0 never reaches the server, because initData always replaces it with TYPE1 or
     * TYPE2 before any click.
     */
    int       mSex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_sex);
        setTitle("性别");
        initView();
        initData();

        mHeadRightText.setText("保存");
        mHeadRightText.setVisibility(View.VISIBLE);
    }

    public void initView() {
        iv_nan = findViewById(R.id.iv_nan);
        iv_nv = findViewById(R.id.iv_nv);

        findViewById(R.id.ll_nan).setOnClickListener(this);
        findViewById(R.id.ll_nv).setOnClickListener(this);
    }

    public void initData() {

        // Comparing as a double treats "1" and "1.0" alike as TYPE1; any other number, such as "0"
        // or "2", selects TYPE2. MyGlobal.sex must be a numeric string, since Double.valueOf
        // throws on null or non-numeric text.
        if (1d == Double.valueOf(MyGlobal.sex)) {
            mSex = MainConstant.SexType.TYPE1;
            iv_nan.setVisibility(View.VISIBLE);
            iv_nv.setVisibility(View.INVISIBLE);
        } else {
            mSex = MainConstant.SexType.TYPE2;
            iv_nan.setVisibility(View.INVISIBLE);
            iv_nv.setVisibility(View.VISIBLE);
        }
    }


    private void initConrtol() {
        JSONObject json = new JSONObject();
        // The int constant is sent as its decimal string.
        json.put("sex", String.valueOf(mSex));
        getLoadData(URLConstant.URL_USER_CHANGE_INFO, json, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object response) {

                String s = new Gson().toJson(response);
                BaseResData mBaseResData = JsonMananger.jsonToBean(s, BaseResData.class);
                ToastUtils.show(mContext, mBaseResData.getMsg());
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_USER_INFO);


                // The value is stored in the same string form that initData parses the next time
                // the screen opens.
                MyGlobal.sex = String.valueOf(mSex);

                SharedPrefUtility.setParam(mContext, "sex", MyGlobal.sex);
                finish();
            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ll_nan:
                mSex = MainConstant.SexType.TYPE1;

                iv_nan.setVisibility(View.VISIBLE);
                iv_nv.setVisibility(View.INVISIBLE);
                break;

            case R.id.ll_nv:
                mSex = MainConstant.SexType.TYPE2;

                iv_nan.setVisibility(View.INVISIBLE);
                iv_nv.setVisibility(View.VISIBLE);
                break;
            case R.id.base_tv_right:
                // The request is sent even when the choice matches MyGlobal.sex, because nothing
                // compares the two.
                initConrtol();


                break;
        }
    }
}
