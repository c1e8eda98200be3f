/*
 * Shows the add-friend menu and routes its four entries from onClick. Search opens its screen
 * directly. Both contact-list entries go through startWithContacts, which checks READ_CONTACTS
 * first. The QR entry opens DialogMyQRCode filled from MyGlobal.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.widget.DialogMyQRCode;

/**
 * 添加好友：搜索手机号、通讯录朋友、邀请手机联系人（未授权通讯录时先到授权页）、我的二维码
 */
public class AddFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        setTitle("添加好友");
        initView();
    }

    public void initView() {
        // Each row registers this activity as its listener, so these ids must match the cases in
        // onClick.
        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.ll_contacts).setOnClickListener(this);
        findViewById(R.id.ll_invite).setOnClickListener(this);
        findViewById(R.id.ll_my_qrcode).setOnClickListener(this);
    }

    //通讯录相关页面需要通讯录权限，未授权时先打开授权页
    private void startWithContacts(Class<?> screen) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(mContext, screen));
        } else {
            // Only the permission screen starts and the target class is not passed on, so after
            // granting, the user must tap the entry again.
            startActivity(new Intent(mContext, RequestContactPermissionActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the switch; an id with no case does nothing more here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(mContext, SearchFriendActivity.class));
                break;
            case R.id.ll_contacts:
                startWithContacts(AddFriendFromContactActivity.class);
                break;
            case R.id.ll_invite:
                startWithContacts(InviteFriendFromContactActivity.class);
                break;
            case R.id.ll_my_qrcode:
                DialogMyQRCode dialog = new DialogMyQRCode(mContext);
                dialog.show();
                // setData follows show, the same order WodeFragment uses.
                dialog.setData(MyGlobal.user_id, MyGlobal.nickname, MyGlobal.face);
                break;
        }
    }
}
