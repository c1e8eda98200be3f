/*
 * Signs the user in with phone and password, and shows an agreement dialog until it is accepted.
 * On start it fetches the registration-link texts: the privacy policy comes in title and the user
 * agreement in content. If no baohu_flag is stored, it shows DialogGuide. Declining closes the
 * screen, accepting stores the flag, and the two links open WebShellActivity with the matching
 * text. A login posts phone and password. On success each profile field is copied into MyGlobal
 * and into shared preferences, then the IM library connects with the returned token. MainActivity
 * opens whether that connect succeeds or fails.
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
import com.jalrerex.guopintongfast.bean.LoginResponse;
import com.jalrerex.guopintongfast.bean.RegisterLinkResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.SharedPrefUtility;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.DialogGuide;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class LoginActivity extends BaseActivity {

    /**
     * 隐私政策
     */
    String content1;

    /**
     * 用户协议
     */
    String content2;

    /**
     *手机号码
     */
    EditText et_phone;

    /**
     *密码
     */
    EditText et_psw;

    /**
     * 登录
     */
    TextView tv_login;

    /**
     *还没有账号？现在注册
     */
    TextView tv_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setHeadVisibility(View.GONE);

        initView();
        initData();

        // Runs on every start; the dialog inside appears only while baohu_flag is unset.
        initConrtolRegisterLink();
    }

    public void initView() {
        et_phone = findViewById(R.id.et_phone);
        et_psw = findViewById(R.id.et_psw);
        tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        tv_register = findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
    }

    public void initData() {

    }

    private void initConrtol()
    {
        JSONObject j = new JSONObject();
        // The request carries exactly what was typed, after onClick has checked that neither field
        // is empty.
        j.put("phone",et_phone.getText().toString());
        j.put("password",et_psw.getText().toString());

        getLoadData(URLConstant.URL_LOGIN, j, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                LoginResponse response = JsonMananger.jsonToBean(new Gson().toJson(object), LoginResponse.class);

                // Each profile field is set in MyGlobal and then saved to shared preferences under
                // the same key name; the token is the exception, taken from getApp_token and saved
                // as rongyun_token.
                MyGlobal.user_id = response.getData().getInfo().getUser_id();

                MyGlobal.nickname = response.getData().getInfo().getNickname();

                MyGlobal.face = response.getData().getInfo().getFace();

                MyGlobal.app_private_id = response.getData().getInfo().getApp_private_id();

                MyGlobal.app_city_id = response.getData().getInfo().getApp_city_id();

                MyGlobal.app_sign = response.getData().getInfo().getApp_sign();

                MyGlobal.sex = response.getData().getInfo().getSex();

                // The server's app_token is the IM connection token; it is stored here and passed
                // again to RongIM.connect below.
                MyGlobal.rongyun_token = response.getData().getInfo().getApp_token();

                MyGlobal.mobile = response.getData().getInfo().getMobile();

                MyGlobal.cun_name = response.getData().getInfo().getCun_name();

                SharedPrefUtility.setParam(mContext, "user_id", MyGlobal.user_id);

                SharedPrefUtility.setParam(mContext, "nickname",MyGlobal.nickname);

                SharedPrefUtility.setParam(mContext, "face", MyGlobal.face);

                SharedPrefUtility.setParam(mContext, "app_private_id", MyGlobal.app_private_id);

                SharedPrefUtility.setParam(mContext, "app_city_id", MyGlobal.app_city_id);

                SharedPrefUtility.setParam(mContext, "app_sign", MyGlobal.app_sign);

                SharedPrefUtility.setParam(mContext, "sex", MyGlobal.sex);

                SharedPrefUtility.setParam(mContext, "rongyun_token", MyGlobal.rongyun_token);

                SharedPrefUtility.setParam(mContext, "mobile", MyGlobal.mobile);

                SharedPrefUtility.setParam(mContext, "cun_name", MyGlobal.cun_name);


                // Connect is called only after every preference has been written.
                RongIM.connect(response.getData().getInfo().getApp_token(), new RongIMClient.ConnectCallback() {

                    @Override
                    public void onSuccess(String s) {
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                        // On failure the user still enters MainActivity, with only a toast; no IM
                        // session is set up.
                        ToastUtils.show(mContext, "IM登录失败，请稍后重新尝试");
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                    }
                });
            }
        });
    }

    /**
     * Register Link
     */
    private void initConrtolRegisterLink()
    {
        JSONObject j = new JSONObject();
        // app_id is sent as the fixed string "5".
        j.put("app_id", "5");

        getLoadData(URLConstant.URL_REGISTER_LINK, j, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                RegisterLinkResponse response = JsonMananger.jsonToBean(new Gson().toJson(object), RegisterLinkResponse.class);


                // content1 holds the title field and content2 the content field; these are the
                // privacy-policy and user-agreement texts.
                content1 = response.getData().getInfo().getTitle().toString();
                content2 = response.getData().getInfo().getContent().toString();

                // Read again on each start; an empty string means the agreement has not been
                // accepted.
                MyGlobal.baohu_flag = (String) SharedPrefUtility.getParam(mContext, "baohu_flag", "");

                // show the agreement dialog until the user has accepted it once
                if (TextUtils.isEmpty(MyGlobal.baohu_flag))
                {
                    DialogGuide dialog = new DialogGuide(mContext);
                    dialog.show();
                    dialog.setOnItemButtonClick(new DialogGuide.OnItemButtonClick() {
                        @Override
                        public void onButtonClickNo(View view) {
                            dialog.dismiss();

                            // Declining closes the login screen itself.
                            finish();
                        }

                        @Override
                        public void onButtonClickYes(View view) {
                            dialog.dismiss();

                            // Any non-empty value marks acceptance; only the preference is written
                            // here, and MyGlobal.baohu_flag is left unchanged.
                            SharedPrefUtility.setParam(mContext, "baohu_flag","yps_fast");
                        }

                        @Override
                        public void onButtonClickXY(View view) {

                            Intent intent = new Intent(mContext, WebShellActivity.class);
                            intent.putExtra("title","用户协议");
                            // The user agreement uses the response's content field, while the
                            // privacy policy below uses its title field.
                            intent.putExtra("content",response.getData().getInfo().getContent());

                            startActivity(intent);
                        }

                        @Override
                        public void onButtonClickYS(View view) {
                            Intent intent = new Intent(mContext, WebShellActivity.class);
                            intent.putExtra("title","隐私政策");
                            intent.putExtra("content",response.getData().getInfo().getTitle());

                            startActivity(intent);
                        }
                    });
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_login:
                // Phone is checked before password, so the prompt names only the first missing
                // field.
                if (TextUtils.isEmpty(et_phone.getText().toString()))
                {
                    ToastUtils.show(mContext, "请输入手机号");
                }
                else if (TextUtils.isEmpty(et_psw.getText().toString()))
                {
                    ToastUtils.show(mContext, "请输入密码");
                }
                else
                {
                    initConrtol();
                }

                break;
            case R.id.tv_register:
                // LoginActivity is not finished here, so going back from registration returns to
                // this screen.
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            default:
                break;
        }
    }
}
