/*
 * SMS check of the signed-in user's phone number before identity verification. The number is read
 * from MyGlobal.mobile; it is shown on screen and sent when a code is requested. Tapping get-code
 * starts a 60-second DownTimer, whose onTick and onFinish callbacks relabel the button and block
 * it until the countdown ends. Submit sends the typed code, and only a successful reply opens
 * AuthCardActivity and closes this screen. onDestroy cancels any running countdown.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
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
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.DownTimer;
import com.jalrerex.guopintongfast.utils.DownTimerListener;
import com.jalrerex.guopintongfast.utils.ToastUtils;

public class AuthCodeActivity extends BaseActivity implements DownTimerListener {

    EditText et_code;
    TextView tv_phone, tv_get_code, tv_submit;
    //验证码倒计时，页面关闭时停止
    DownTimer downTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_code);
        setTitle("短信验证");
        initView();
        initData();
    }

    public void initView() {
        et_code = findViewById(R.id.et_code);
        tv_phone = findViewById(R.id.tv_phone);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    public void initData() {
        // The code request sends this same number, so the user sees which phone the SMS goes to.
        tv_phone.setText(MyGlobal.mobile);
    }

    private void initConrtolGetCode() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", MyGlobal.mobile);
        getLoadData(URLConstant.URL_AUTH_SEND_SMS, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String jsonString = new Gson().toJson(data);
                BaseResData bean = JsonMananger.jsonToBean(jsonString, BaseResData.class);
                ToastUtils.show(mContext, bean.getMsg());
            }
        });
    }

    private void initConrtolSubmit() {
        JSONObject jsonObject = new JSONObject();
        // Surrounding spaces are stripped from the code before it is sent.
        jsonObject.put("scode", et_code.getText().toString().trim());
        getLoadData(URLConstant.URL_AUTH_CHECK_SMS, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String jsonString = new Gson().toJson(data);
                BaseResData bean = JsonMananger.jsonToBean(jsonString, BaseResData.class);
                // Moves to the name and ID form only after the code is accepted, and closes so
                // going back skips this step.
                startActivity(new Intent(mContext, AuthCardActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_code:
                // A new timer is made on each tap; once it ticks, onTick makes the button
                // unclickable, which blocks further taps until onFinish.
                downTimer = new DownTimer();
                downTimer.setListener(this);
                // 1000 * 60 = 60000 ms, a 60-second countdown.
                downTimer.startDown(1000 * 60);
                // The countdown starts before the code request is sent and runs whatever that
                // request returns.
                initConrtolGetCode();
                break;
            case R.id.tv_submit:
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtils.show(mContext, "请输入验证码");
                    return;
                }
                initConrtolSubmit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // downTimer stays null if get-code was never tapped.
        if (downTimer != null) {
            // Stops the countdown so its callbacks do not touch views after this screen is
            // destroyed.
            downTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 59500 ms left shows "59s".
        tv_get_code.setText((millisUntilFinished / 1000) + "s");
        tv_get_code.setClickable(false);
    }

    @Override
    public void onFinish() {
        // Restores the original label and lets the user request a new code.
        tv_get_code.setText(R.string.send_code);
        tv_get_code.setClickable(true);
    }
}
