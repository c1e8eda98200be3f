/*
 * Builds the "me" tab. initView finds the header views and wires six entry rows to onClick.
 * initData fills the header from MyGlobal and registers a receiver that refills it on
 * UPDATA_MAIN_USER_INFO, and onDestroy removes that receiver. Clicks open one of five activities
 * or the QR dialog. The lazy fetchData hook is empty; everything shown comes from MyGlobal.
 */
package com.jalrerex.guopintongfast.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.ui.actview.AboutFastActivity;
import com.jalrerex.guopintongfast.ui.actview.AccountActivity;
import com.jalrerex.guopintongfast.ui.actview.NumberLdActivity;
import com.jalrerex.guopintongfast.ui.actview.SettingActivity;
import com.jalrerex.guopintongfast.ui.actview.SignActivity;
import com.jalrerex.guopintongfast.utils.ImageUtils;
import com.jalrerex.guopintongfast.widget.DialogMyQRCode;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的：头像、昵称与ID（收到 updata_main_user_info 广播时刷新），个人资料、签到、号码靓号、设置、关于、我的二维码
 */
public class WodeFragment extends LazyLoadFragment {
    ImageView iv_header;
    TextView tv_name;
    TextView tv_id;

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_wode;
    }

    /**
     * No presenter is set up; this tab makes no requests of its own.
     */
    @Override
    protected void injectPresenter() {

    }

    @Override
    protected void initView(View mView) {
        iv_header = mView.findViewById(R.id.iv_header);
        tv_name = mView.findViewById(R.id.tv_name);
        tv_id = mView.findViewById(R.id.tv_id);
        // If one of these ids is missing from fragment_wode, findViewById returns null and the
        // loop throws, so every id here must exist there.
        int[] entries = {R.id.ll_user_info, R.id.ll_sign, R.id.ll_number_ld, R.id.ll_setting, R.id.ll_about, R.id.ll_qr_code};
        for (int id : entries) {
            mView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() throws NullPointerException {
        // showUserInfo writes to the views found in initView, so initView must have run before
        // this.
        showUserInfo();
        //资料修改后刷新
        BroadcastManager.getInstance(mContext).addAction(BroadcastConstant.UPDATA_MAIN_USER_INFO, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads MyGlobal again when the broadcast arrives, so the header shows whatever
                // the profile update stored there.
                showUserInfo();
            }
        });
    }

    private void showUserInfo() {
        ImageLoader.getInstance().displayImage(MyGlobal.face, iv_header, ImageUtils.getDisplayImageOptions());
        tv_name.setText(MyGlobal.nickname);
        // For example, user_id 10086 shows as "ID：10086".
        tv_id.setText("ID：" + MyGlobal.user_id);
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void onDestroy() {
        // Unregisters under the same action key used in initData, before the base teardown, so the
        // receiver no longer touches this fragment's views.
        BroadcastManager.getInstance(mContext).destroy(BroadcastConstant.UPDATA_MAIN_USER_INFO);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_user_info:
                startActivity(new Intent(mContext, AccountActivity.class));
                break;
            case R.id.ll_sign:
                startActivity(new Intent(mContext, SignActivity.class));
                break;
            case R.id.ll_number_ld:
                startActivity(new Intent(mContext, NumberLdActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(mContext, AboutFastActivity.class));
                break;
            case R.id.ll_qr_code:
                // Same dialog flow as AddFriendActivity: show, then setData with the current
                // MyGlobal values.
                DialogMyQRCode dialog = new DialogMyQRCode(mContext);
                dialog.show();
                dialog.setData(MyGlobal.user_id, MyGlobal.nickname, MyGlobal.face);
                break;
        }
    }
}
