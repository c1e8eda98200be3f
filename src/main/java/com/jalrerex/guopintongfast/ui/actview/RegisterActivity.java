/*
 * Runs user registration. The phone number, SMS code, password and optional invite code typed here
 * are posted to the register endpoint, and the server's reply message is shown in a dialog that
 * closes the screen on confirm. Requesting a code first checks the phone number, then starts a
 * 60-second DownTimer whose onTick and onFinish callbacks lock and unlock the code button, and
 * then posts the send-SMS request. At creation the agreement texts are fetched into content1 and
 * content2, which the two agreement links later hand to MyWebViewActivity. initView must run
 * before initData, because initData attaches a listener to the checkbox that initView looks up.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.RegisterLinkResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.DownTimer;
import com.jalrerex.guopintongfast.utils.DownTimerListener;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.MyDialog;

/**
 * 用户注册页面
 */
public class RegisterActivity extends BaseActivity implements DownTimerListener {

    /**
     * 手机号
     */
    EditText et_phone;

    /**
     * 验证码
     */
    EditText et_code;

    /**
     * 登录密码
     */
    EditText et_password;

    /**
     * 邀请码
     */
    EditText et_yqm;

    /**
     * 获取验证码
     */
    Button btn_get_code;

    /**
     * 注册
     */
    Button btn_submit;

    /**
     * 注册协议
     */
    TextView tv_xieyi1;

    /**
     * 隐私条款
     */
    TextView tv_xieyi2;

    /**
     * 阅读协议
     */
    CheckBox cb_xieyi;

    /**
     * 密码可见
     */
    CheckBox cb_psw_see;

    String mPhone;
    String mCode;
    String mPassword;
    String mYaoqingma;

    /**
     * Both stay null until the register-link request in initConrtol returns, so tapping an
     * agreement link before then opens the web page with a null content extra.
     */
    String content1;
    String content2;

    /**
     * 验证码倒计时，页面关闭时停止
     */
    DownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("用户注册");
        initView();
        initData();
        initConrtol();
    }


    public void initView() {
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        et_password = findViewById(R.id.et_password);
        et_yqm = findViewById(R.id.et_yqm);

        btn_get_code = findViewById(R.id.btn_get_code);
        // The activity itself is the click listener, so every view registered here is routed
        // through onClick below by its view id.
        btn_get_code.setOnClickListener(this);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        cb_xieyi = findViewById(R.id.cb_xieyi);

        tv_xieyi1 = findViewById(R.id.tv_xieyi1);
        tv_xieyi1.setOnClickListener(this);

        tv_xieyi2 = findViewById(R.id.tv_xieyi2);
        tv_xieyi2.setOnClickListener(this);

        cb_psw_see=findViewById(R.id.cb_psw_see);

    }

    public void initData() {
        // The listener reacts only to later toggles, so the field keeps its layout input type
        // until the box is first changed.
        cb_psw_see.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    //隐藏密码
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else{
                    //显示密码
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
    }

    /**
     * 加载协议
     */
    private void initConrtol() {

        JSONObject object = new JSONObject();
        getLoadData(URLConstant.URL_REGISTER_LINK, object, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                // The untyped reply is turned back into JSON with Gson and bound to
                // RegisterLinkResponse. Both texts are read from the same getData().getInfo()
                // entry.
                RegisterLinkResponse responseData = JsonMananger.jsonToBean(new Gson().toJson(data), RegisterLinkResponse.class);

                content2 = responseData.getData().getInfo().getTitle();
                content1 = responseData.getData().getInfo().getContent();
            }
        });

    }

    /**
     * 按钮获取验证码
     */
    private void initConrtolGetCode() {

        JSONObject object = new JSONObject();
        // Sends the trimmed phone number, which onClick has already checked to be non-empty and 11
        // characters long.
        object.put("phone", et_phone.getText().toString().trim());

        getLoadData(URLConstant.URL_SEND_SMS, object, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                BaseResData responseData = JsonMananger.jsonToBean(new Gson().toJson(data), BaseResData.class);

                // Only the server message is shown. The countdown keeps running whatever the reply
                // says, so the button stays locked for the full minute.
                ToastUtils.show(mContext, responseData.getMsg());
            }
        });
    }

    /**
     * 按钮注册
     */
    private void initConrtolSubmit() {

        JSONObject object = new JSONObject();
        // The fields go out trimmed, under the server's keys: the SMS code as scode and the invite
        // code as fid. An empty invite code is sent as an empty string.
        object.put("phone", et_phone.getText().toString().trim());
        object.put("password", et_password.getText().toString().trim());
        object.put("scode", et_code.getText().toString().trim());
        object.put("fid", et_yqm.getText().toString().trim());

        getLoadData(URLConstant.URL_REGISTER, object, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                BaseResData responseData = JsonMananger.jsonToBean(new Gson().toJson(data), BaseResData.class);

                MyDialog dialog=new MyDialog(mContext,"提示",responseData.getMsg());
                dialog.show();
                dialog.setBtnYesText("确定");
                dialog.setBtnOne();
                // Both dialog buttons dismiss the dialog, but only the yes button also finishes
                // the activity.
                dialog.setOnClickInterface(new MyDialog.onClickInterface() {
                    @Override
                    public void clickNo() {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickYes() {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 按钮监听事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.btn_get_code:
                // The phone check trims first, so a number padded with spaces still passes.
                // Exactly 11 characters are required, so ten or thirteen typed characters both get
                // the format toast.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    ToastUtils.show(mContext, "手机号不能为空");
                }else if(et_phone.getText().toString().trim().length()!=11) {
                    ToastUtils.show(mContext, "请输入正确的手机号");
                } else {
                    // A fresh DownTimer is created on each accepted tap and kept in timer so that
                    // onDestroy can cancel it.
                    timer = new DownTimer();
                    timer.setListener(this);
                    // 设置定期器时长为1分钟
                    timer.startDown(60 * 1000L);

                    initConrtolGetCode();
                }
                break;

            case R.id.btn_submit:
                // The checks run in the order phone, code, password, agreement box. The first one
                // that fails shows its toast and returns without sending a request. The invite
                // code is not required.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.show(mContext, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtils.show(mContext, "请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(et_password.getText().toString())) {
                    ToastUtils.show(mContext, "请输入密码");
                    return;
                }
                if (!cb_xieyi.isChecked()) {
                    ToastUtils.show(mContext, "请阅读并同意《注册协议》和《隐私条款》");
                    return;
                }

                initConrtolSubmit();

                break;

            case R.id.tv_xieyi1:
                // Each link passes its title and the loaded text as extras named title and
                // content.
                Intent intent=new Intent(RegisterActivity.this,MyWebViewActivity.class);
                intent.putExtra("title","《注册协议》");
                intent.putExtra("content",content1);
                startActivity(intent);
                break;

            case R.id.tv_xieyi2:
                Intent intent2=new Intent(RegisterActivity.this,MyWebViewActivity.class);
                intent2.putExtra("title","《隐私条款》");
                intent2.putExtra("content",content2);
                startActivity(intent2);
                break;


        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division shows whole seconds left, so 42,800 ms left displays as 42s. The button
        // is kept unclickable and grey on every tick.
        btn_get_code.setText((millisUntilFinished / 1000) + "s");
        btn_get_code.setClickable(false);
        btn_get_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_shape_grey_5));
    }

    @Override
    public void onFinish() {
        // Restores the original label, clickability and blue background so that a new code can be
        // requested.
        btn_get_code.setText(R.string.send_code);
        btn_get_code.setClickable(true);
        btn_get_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_shape_blue_5));
    }

    @Override
    protected void onDestroy() {
        // Only the most recently started timer is cancelled. timer is still null if no code was
        // ever requested, hence the check.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
