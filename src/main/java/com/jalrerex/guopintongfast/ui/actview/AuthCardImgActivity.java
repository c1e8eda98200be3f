/*
 * Second identity-verification step: uploads photos of the two sides of the ID card, then submits
 * them with the name and number passed in from AuthCardActivity. On start it requests an upload
 * token. Tapping either image sets btnType and opens a picture dialog, whose chosen Uri goes to
 * uploadImage; there it becomes a bitmap file, is uploaded, and domain + "/" + key is stored in
 * imageUrl1 or imageUrl2 and shown. Submit needs both URLs and the ticked agreement box, then
 * sends all four values, broadcasts a user-info update and opens AuthCompletedActivity. A picture
 * chosen before the token arrives fails at the empty-token check.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.jalrerex.guopintongfast.MyApplication;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.QiNiuResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.BitmapUtils;
import com.jalrerex.guopintongfast.utils.ImageUtils;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.DialogWeb;
import com.jalrerex.guopintongfast.widget.PictureDialog;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class AuthCardImgActivity extends BaseActivity {

    CheckBox cb_xieyi;
    TextView tv_submit, tv_xieyi;
    ImageView iv_img1, iv_img2;
    /**
     * name and card come from the intent; qiniuToken is set only by the token reply; imageUrl1 and
     * imageUrl2 are set only by successful uploads and stay null until then.
     */
    String name, card, qiniuToken, imageUrl1, imageUrl2;

    /**
     * Created on the first upload and reused by later ones.
     */
    UploadManager uploadManager;
    /**
     * Set to "1" or "2" when an image is tapped. It is read when the upload starts, and picks the
     * slot that receives that upload's URL.
     */
    String btnType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_card_img);
        setTitle("上传身份证明");
        initView();
        initData();
        initConrtol();
    }

    public void initView() {
        tv_xieyi = findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        cb_xieyi = findViewById(R.id.cb_xieyi);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        iv_img1 = findViewById(R.id.iv_img1);
        iv_img1.setOnClickListener(this);
        iv_img2 = findViewById(R.id.iv_img2);
        iv_img2.setOnClickListener(this);
    }

    public void initData() {
        name = getIntent().getStringExtra("name");
        card = getIntent().getStringExtra("card");
    }

    private void initConrtol() {
        JSONObject jsonObject = new JSONObject();
        // The request body is empty; the token in the reply is kept for every later upload from
        // this screen.
        getLoadData(URLConstant.URL_QINNIU_TOKEN, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String jsonString = new Gson().toJson(data);
                QiNiuResponse bean = JsonMananger.jsonToBean(jsonString, QiNiuResponse.class);
                qiniuToken = bean.getData().getToken();

            }
        });
    }

    /**
     * 上传图片到七牛云
     */
    public void uploadImage(final String domain, final String uptoken, Uri data) {
        // Captured now because the completion handler runs later, after btnType may already have
        // changed if the other image was tapped.
        final String slot = btnType;
        // Any empty domain, token (the token request has not answered yet) or picture stops the
        // upload with a toast.
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(uptoken) && !TextUtils.isEmpty(data.toString())) {
            Bitmap bitmap = null;
            if (data != null) {
                try {
                    // An IOException here leaves bitmap null, which ends the upload with the error
                    // toast below.
                    bitmap = BitmapUtils.getBitmapFormUri((Activity) mContext, data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap == null) {
                ToastUtils.show(mContext, "图片上传有误，请重新尝试");
                return;
            }
            // The picture goes up as a File built from the bitmap, not straight from the Uri.
            File file = BitmapUtils.getFile(bitmap);
            if (uploadManager == null) {
                // Built with the upload configuration held by MyApplication.
                uploadManager = new UploadManager(MyApplication.qiniuConfig);
            }
            // No key is passed, so the name the file is stored under comes back in the response's
            // "key" field, read below.
            uploadManager.put(file, null, uptoken, new UpCompletionHandler() {
                public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                    // A failed upload, or an answer without a key, is reported and the slot keeps
                    // whatever URL it already had.
                    if (info.isOK()) {
                        try {
                            // A response without "key" throws JSONException, which is caught below
                            // and shown as the error toast.
                            String fileKey = (String) res.get("key");
                            if ("1".equals(slot)) {
                                // Example: key "k1" with domain "D" gives "D/k1", which is stored
                                // and loaded into the matching image view.
                                imageUrl1 = domain + "/" + fileKey;
                                ImageLoader.getInstance().displayImage(imageUrl1, iv_img1, ImageUtils.getDisplayImageOptions());
                            }
                            if ("2".equals(slot)) {
                                imageUrl2 = domain + "/" + fileKey;
                                ImageLoader.getInstance().displayImage(imageUrl2, iv_img2, ImageUtils.getDisplayImageOptions());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show(mContext, "图片上传有误，请重新尝试");
                        }
                    } else {
                        ToastUtils.show(mContext, "图片上传有误，请重新尝试");
                    }
                }
            }, null);
        } else ToastUtils.show(mContext, "图片上传有误，请重新尝试");
    }

    private void initConrtolSubmit() {
        JSONObject jsonObject = new JSONObject();
        // Both URLs are non-empty here, because onClick only calls this after checking them.
        jsonObject.put("positive_id_url", imageUrl1);
        jsonObject.put("reverse_id_url", imageUrl2);
        jsonObject.put("real_name", name);
        jsonObject.put("id_number", card);
        getLoadData(URLConstant.URL_AUTH_SUBMIT, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String jsonString = new Gson().toJson(data);
                BaseResData bean = JsonMananger.jsonToBean(jsonString, BaseResData.class);
                // Tells UPDATA_USER_INFO listeners that the user's info changed, before moving on
                // to the completion screen.
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_USER_INFO);
                startActivity(new Intent(mContext, AuthCompletedActivity.class));
                // Closing means going back from the completion screen does not return to this
                // form.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_img1:
                btnType = "1";
                PictureDialog.Builder builder = new PictureDialog.Builder();
                // The chosen picture is uploaded as soon as it is picked; the slot it fills was
                // fixed by btnType just above.
                builder.setOnSelectPictureListener(new PictureDialog.OnSelectPictureListener() {
                    @Override
                    public void onSelectPicture(Uri uri) {
                        uploadImage("http://img.example", qiniuToken, uri);
                    }
                });
                PictureDialog pictureDialog = builder.build();
                pictureDialog.setCropNo();
                pictureDialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.iv_img2:
                btnType = "2";
                PictureDialog.Builder builder2 = new PictureDialog.Builder();
                builder2.setOnSelectPictureListener(new PictureDialog.OnSelectPictureListener() {
                    @Override
                    public void onSelectPicture(Uri uri) {
                        uploadImage("http://img.example", qiniuToken, uri);
                    }
                });
                PictureDialog pictureDialog2 = builder2.build();
                pictureDialog2.setCropNo();
                pictureDialog2.show(getSupportFragmentManager(), null);
                break;
            case R.id.tv_xieyi:
                DialogWeb dialogWeb = new DialogWeb(mContext);
                dialogWeb.show();
                // The agreement text comes from MyGlobal.AUTH_XIEYI.
                dialogWeb.setData("实名认证服务协议", MyGlobal.AUTH_XIEYI);
                dialogWeb.setOnItemButtonClick(new DialogWeb.OnItemButtonClick() {
                    @Override
                    public void onButtonClickYes(View view) {
                        // The confirm button only closes the dialog; it does not tick cb_xieyi,
                        // which the user must tick separately.
                        dialogWeb.dismiss();
                    }
                });
                break;
            case R.id.tv_submit:
                // Checks run in order front photo, back photo, agreement, and the first one that
                // fails shows its toast and stops the submit.
                if (TextUtils.isEmpty(imageUrl1)) {
                    ToastUtils.show(mContext, "请上传身份证人像面");
                    return;
                }
                if (TextUtils.isEmpty(imageUrl2)) {
                    ToastUtils.show(mContext, "请上传身份证国徽面");
                    return;
                }
                if (!cb_xieyi.isChecked()) {
                    ToastUtils.show(mContext, "请阅读并同意实名认证服务协议");
                    return;
                }
                initConrtolSubmit();
                break;
        }
    }
}
