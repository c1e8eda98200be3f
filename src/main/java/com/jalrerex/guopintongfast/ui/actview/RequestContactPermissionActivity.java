/*
 * Shown while contacts access is missing. Its single button sends the user to the system settings.
 * Each time the screen resumes it checks READ_CONTACTS and closes itself once the permission is
 * granted, so returning from settings with access turned on leaves the page at once.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.utils.CheckPermissionUtils;
import com.jalrerex.guopintongfast.utils.ToastUtils;

public class RequestContactPermissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_contact_permission);
        setTitle("手机通讯录匹配");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //判断是否已获得通讯录权限
        boolean isPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED);
        if (isPermission){
            //如果有权限则关闭本页面
            finish();
        }
    }

    public void initView() {
        findViewById(R.id.request_permission_tv_to_setting).setOnClickListener(this);
    }

    public void initData() {

    }

    private void toSetting() {
        // Tries the permission settings page first and falls back to the app details page if that
        // throws. Only when both throw is the user asked to go there by hand.
        try{
            CheckPermissionUtils.toPermissionSetting(this);
        } catch (Exception e){
            try {
                CheckPermissionUtils.startAppSetting(this);
            } catch (Exception e1){
                ToastUtils.show(mContext,"无法跳转到设置界面，请您手动进行设置");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.request_permission_tv_to_setting:
                toSetting();
                break;
        }
    }
}
