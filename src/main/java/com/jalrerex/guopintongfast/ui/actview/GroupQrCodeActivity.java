package com.jalrerex.guopintongfast.ui.actview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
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
import com.jalrerex.guopintongfast.bean.QunManageResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.constant.QRCodeConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.BitmapUtils;
import com.jalrerex.guopintongfast.utils.EncodingUtils;
import com.jalrerex.guopintongfast.utils.ImageUtils;
import com.jalrerex.guopintongfast.wx.WXManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;

/**
 * @Description: 群二维码
 */

public class GroupQrCodeActivity extends BaseActivity {

    CircleImageView civ_header;
    TextView tv_name;
    TextView tv_num;
    ImageView profile_iv_qr_code;
    TextView profile_tv_qr_info_status;
    TextView profile_tv_qr_card_info_describe;
    TextView profile_tv_qr_save_phone;
    TextView profile_tv_qr_share_to_sealtalk;
    TextView profile_tv_qr_share_to_wechat;

    /**
     * Read from the launching Intent. Any of these may be null if the extra is missing.
     */
    String group_id;
    String group_name;
    String group_face;
    String group_num;

    /**
     * bitmap is the on-screen group code. bitmapWx encodes a download page and is used only for
     * the WeChat share.
     */
    Bitmap bitmap,logo;
    Bitmap bitmapWx;//微信二维码

    /**
     * Request code passed with the storage permission request.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qr_code);
        setTitle("群二维码");
        initView();
        initData();
        initConrtol();

    }

    public void initView() {
        civ_header = findViewById(R.id.profile_iv_card_info_portrait);
        tv_name = findViewById(R.id.profile_tv_qr_info_main);
        tv_num = findViewById(R.id.profile_tv_qr_info_sub);
        profile_iv_qr_code = findViewById(R.id.profile_iv_qr_code);
        profile_tv_qr_info_status = findViewById(R.id.profile_tv_qr_info_status);
        profile_tv_qr_card_info_describe = findViewById(R.id.profile_tv_qr_card_info_describe);
        profile_tv_qr_save_phone = findViewById(R.id.profile_tv_qr_save_phone);
        profile_tv_qr_save_phone.setOnClickListener(this);
        profile_tv_qr_share_to_sealtalk = findViewById(R.id.profile_tv_qr_share_to_sealtalk);
        profile_tv_qr_share_to_sealtalk.setOnClickListener(this);
        profile_tv_qr_share_to_wechat = findViewById(R.id.profile_tv_qr_share_to_wechat);
        profile_tv_qr_share_to_wechat.setOnClickListener(this);

    }

    public void initData() {
        group_id = getIntent().getStringExtra("group_id");
        group_name = getIntent().getStringExtra("group_name");
        group_face = getIntent().getStringExtra("group_face");
        group_num = getIntent().getStringExtra("group_num");

        ImageLoader.getInstance().displayImage(group_face,civ_header, ImageUtils.getDisplayImageOptions());
        tv_name.setText(group_name);
        // String concatenation turns a null group_num into the text "null人".
        tv_num.setText(group_num + "人");
        BitmapFactory.Options options = new BitmapFactory.Options();
        logo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_logo, options);
        // 400×400 px code with the app logo. Its content is the fixed prefix plus the group id, so
        // a null id yields "qun_gpz_fast_null".
        bitmap = EncodingUtils.createQRCode(QRCodeConstant.QUN_CODE + group_id, 400, 400,logo);
        profile_iv_qr_code.setImageBitmap(bitmap);
        bitmapWx = EncodingUtils.createQRCode("http://app-download.example/download.html", 400, 400,logo);
    }
    private void initConrtol() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("group_id",group_id);
        getLoadData(URLConstant.URL_QUN_MANAGE, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                String json = new Gson().toJson(object);
                QunManageResponse groupInfoResponse = JsonMananger.jsonToBean(json, QunManageResponse.class);
                // Info type 1 hides the code and shows the status text instead. Any other type
                // shows the code and its description.
                if (1 == groupInfoResponse.getData().getInfo().getType()){
                    profile_iv_qr_code.setVisibility(View.GONE);
                    profile_tv_qr_info_status.setVisibility(View.VISIBLE);
                    profile_tv_qr_card_info_describe.setVisibility(View.GONE);
                } else {
                    profile_iv_qr_code.setVisibility(View.VISIBLE);
                    profile_tv_qr_info_status.setVisibility(View.GONE);
                    profile_tv_qr_card_info_describe.setVisibility(View.VISIBLE);
                }



            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.profile_tv_qr_save_phone:
                // Without storage permission this tap only requests it. The user must tap again
                // after granting.
                if(!checkHasStoragePermission()){
                    return;
                }
                BitmapUtils.savePic2Phone(mContext,bitmap);
                break;
            case R.id.profile_tv_qr_share_to_sealtalk:
                // The code is written to a file so the image message can refer to it by file Uri.
                // That Uri serves as both the thumbnail and the local image.
                Uri imageUri = Uri.fromFile(BitmapUtils.savePic(mContext,bitmap));
                ImageMessage imageMessage = ImageMessage.obtain(imageUri, imageUri, true);
                // The empty target id and the NONE type leave the message with content only. It is
                // passed to ShareFastActivity under "message_list".
                Message message = Message.obtain("", Conversation.ConversationType.NONE, imageMessage);
                //分享界面
                Intent intent = new Intent(mContext, ShareFastActivity.class);
                ArrayList<Message> messages = new ArrayList<>();
                messages.add(message);
                intent.putParcelableArrayListExtra("message_list", messages);
                mContext.startActivity(intent);
                break;
            case R.id.profile_tv_qr_share_to_wechat:
                if(!checkHasStoragePermission()){
                    return;
                }
                // This shares the download-page code, not the group code shown on screen.
                WXManager.getInstance().sharePicture(mContext,bitmapWx);
                break;

        }
    }

    /**
     * Runtime checks apply only from API 23 (M). Below that, the manifest grant is assumed and
     * this always returns true.
     */
    private boolean checkHasStoragePermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }else {
                return true;
            }
        }else{
            return true;
        }
    }
}
