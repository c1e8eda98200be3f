/*
 * Shows and edits the current user's profile (header picture, nickname, id, phone, sex,
 * verification state and resident address), reading the values from MyGlobal on create and again
 * whenever an UPDATA_USER_INFO broadcast arrives. Each refresh also asks the server for the
 * verification state; its answer sets the auth label, decides what the auth row opens and, for
 * type 1, starts a one-time parse of the bundled province and city data on a worker thread. A
 * chosen picture is uploaded to Qiniu with the token fetched at start, and the resulting URL is
 * sent to the server, then stored in MyGlobal, preferences and the RongIM user cache. The address
 * row opens a DialogAddressAdd fed by the parsed data; villages are fetched per selected region
 * and the five chosen ids are submitted together.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.jalrerex.guopintongfast.MyApplication;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.CheckAuthResponse;
import com.jalrerex.guopintongfast.bean.CunListResponse;
import com.jalrerex.guopintongfast.bean.QiNiuResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.model.AddressBeanApplicantEntity;
import com.jalrerex.guopintongfast.model.CityNew;
import com.jalrerex.guopintongfast.utils.BitmapUtils;
import com.jalrerex.guopintongfast.utils.ImageUtils;
import com.jalrerex.guopintongfast.utils.JSONUtil;
import com.jalrerex.guopintongfast.utils.SharedPrefUtility;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.DialogAddressAdd;
import com.jalrerex.guopintongfast.widget.PictureDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 个人资料
 */
public class AccountActivity extends BaseActivity {
    CircleImageView civ_header;
    TextView tv_nickname;
    TextView tv_fast_id;
    TextView tv_phone;
    TextView tv_sex;
    TextView tv_auth;
    TextView tv_adds;
    LinearLayout ll_cz_adds;
    LinearLayout ll_auth;

    /**
     * Null until the token request answers; uploadImage refuses an empty token, so a picture
     * chosen before that is rejected with a toast.
     */
    String qiniuToken;
    /**
     * Full URL of the last uploaded picture; set in the upload callback and read again by
     * baseLoadListenerUpImag when the server confirms the change.
     */
    String imageUrl;
    UploadManager uploadManager;
    /**
     * Null until the first verification answer arrives; the auth and address clicks check it
     * before reading status or type.
     */
    CheckAuthResponse checkAuthResponse;

    /**
     * Becomes true only after a type-1 verification answer has started the parse and the worker
     * has finished, so the address row stays blocked before that.
     */
    private boolean isLoaded = false;//是否加载完成城市列表
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Keeps the parse from running twice, because initData, and with it the verification request,
     * runs again on every UPDATA_USER_INFO broadcast.
     */
    private Thread thread;
    /**
     * Created on the main thread with no looper given, so it is bound to the main looper: messages
     * the worker sends are handled on the UI thread, and isLoaded is written only there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                setAddsData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                // MSG_LOAD_FAILED lands here and leaves isLoaded unchanged.
                default:
                    break;
            }
        }
    };
    private AddressBeanApplicantEntity addressBean;
    DialogAddressAdd dialogAddressAddNew;
    /**
     * The province, city, district, town and village ids picked in the dialog; they are set
     * together just before initConrtolSubmitCun sends them.
     */
    private String prive_id;
    private String city_id;
    private String area_id;
    private String region_id;
    private String cun_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setTitle("个人资料");
        initView();
        initData();
        initConrtol();

        // Re-reading the globals on this broadcast keeps the screen in step after UpNameActivity
        // or UpSexActivity change them.
        BroadcastManager.getInstance(mContext).addAction(BroadcastConstant.UPDATA_USER_INFO, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering and clearing queued messages here stops a late MSG_LOAD_SUCCESS or
        // broadcast from reaching a destroyed activity.
        BroadcastManager.getInstance(mContext).destroy(BroadcastConstant.UPDATA_USER_INFO);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void initView() {
        civ_header = findViewById(R.id.civ_header);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_fast_id = findViewById(R.id.tv_fast_id);
        tv_phone = findViewById(R.id.tv_phone);
        tv_sex = findViewById(R.id.tv_sex);
        tv_auth = findViewById(R.id.tv_auth);
        tv_adds = findViewById(R.id.tv_adds);

        findViewById(R.id.ll_header).setOnClickListener(this);//头像
        findViewById(R.id.ll_nickname).setOnClickListener(this);//修改昵称
        findViewById(R.id.ll_sex).setOnClickListener(this);//修改性别
        findViewById(R.id.ll_auth).setOnClickListener(this);//我的认证
        findViewById(R.id.ll_cz_adds).setOnClickListener(this);//常住地址
    }

    public void initData() {
        ImageLoader.getInstance().displayImage(MyGlobal.face, civ_header, ImageUtils.getDisplayImageOptions());
        tv_nickname.setText(MyGlobal.nickname);
        tv_fast_id.setText(MyGlobal.user_id);
        tv_phone.setText(MyGlobal.mobile);
        tv_adds.setText(MyGlobal.cun_name);
        // The sex value is parsed as a number, so "1" and "1.0" both show male and any other
        // number shows female.
        if (Double.valueOf(MyGlobal.sex) == 1) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }
        // Each refresh asks again, so the auth label follows changes made in the verification
        // screens.
        initConrtolChechAuth();
    }

    /**
     * 验证认证
     */
    private void initConrtolChechAuth() {
        JSONObject ob = new JSONObject();
        getLoadData(URLConstant.URL_CHECK_AUTH, ob, baseLoadListener);
    }

    BaseLoadListener baseLoadListener = new BaseLoadListener() {
        @Override
        public void loadSuccess(Object data) {
            Gson gson = new Gson();
            // Serialising the untyped payload back to JSON and reading it with JsonMananger turns
            // it into a typed CheckAuthResponse.
            String response = gson.toJson(data);
            checkAuthResponse = JsonMananger.jsonToBean(response, CheckAuthResponse.class);
            MyGlobal.AUTH_XIEYI = checkAuthResponse.getData().getInfo().getXieyi();
            // Status 0 or 3 is shown as needing verification; every other status is shown as
            // verified.
            if (checkAuthResponse.getData().getInfo().getStatus() == 0 || 3 == checkAuthResponse.getData().getInfo().getStatus()) {
                tv_auth.setText("去认证");
            } else {
                tv_auth.setText("已认证");
            }
            // Only type 1 starts loading the address data; for any other type isLoaded stays
            // false.
            if (1 == checkAuthResponse.getData().getInfo().getType()) {
                mHandler.sendEmptyMessage(MSG_LOAD_DATA);
            }
        }
    };

    /**
     * 七牛 token
     */
    private void initConrtol() {
        JSONObject ob = new JSONObject();
        getLoadData(URLConstant.URL_QINNIU_TOKEN, ob, baseLoadListenerQiniuToken);
    }

    BaseLoadListener baseLoadListenerQiniuToken = new BaseLoadListener() {
        @Override
        public void loadSuccess(Object data) {
            Gson gson = new Gson();
            String response = gson.toJson(data);
            QiNiuResponse qiNiuResponse = JsonMananger.jsonToBean(response, QiNiuResponse.class);
            // The token is kept for every later upload from this screen.
            qiniuToken = qiNiuResponse.getData().getToken();
        }
    };

    /**
     * 修改头像
     */
    private void initConrtolSubmit() {
        JSONObject ob = new JSONObject();
        // Only the face field is sent, so the rest of the profile is left as it is.
        ob.put("face", imageUrl);
        getLoadData(URLConstant.URL_USER_CHANGE_INFO, ob, baseLoadListenerUpImag);
    }

    BaseLoadListener baseLoadListenerUpImag = new BaseLoadListener() {
        @Override
        public void loadSuccess(Object data) {
            Gson gson = new Gson();
            String response = gson.toJson(data);
            BaseResData baseResData = JsonMananger.jsonToBean(response, BaseResData.class);
            ToastUtils.show(mContext, baseResData.getMsg());
            BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_MAIN_USER_INFO);
            // The global and saved face change only after the server accepts the change, although
            // the header already shows the new picture once the upload completes.
            MyGlobal.face = imageUrl;
            SharedPrefUtility.setParam(mContext, "face", MyGlobal.face);
            if (RongIM.getInstance() != null) {//更新融云用户信息
                // Refreshing the RongIM cache with the current id and nickname plus the new
                // picture makes chat screens use the new picture too.
                RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo(MyGlobal.user_id, MyGlobal.nickname, Uri.parse(imageUrl)));
            }
        }
    };

    /**
     * 根据所选地区 ID 获取下属村列表
     */
    private void initConrtolCun(String id) {
        JSONObject ob = new JSONObject();
        ob.put("region_id", id);
        // Villages asked for by a dialog that has been replaced since are not shown in the new one.
        final DialogAddressAdd dialog = dialogAddressAddNew;
        getLoadData(URLConstant.URL_CUN, ob, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                if (dialog == dialogAddressAddNew) {
                    baseLoadListenerCun.loadSuccess(data);
                }
            }
        });
    }

    BaseLoadListener baseLoadListenerCun = new BaseLoadListener() {
        @Override
        public void loadSuccess(Object data) {
            Gson gson = new Gson();
            String response = gson.toJson(data);
            CunListResponse cunListResponse = JsonMananger.jsonToBean(response, CunListResponse.class);
            // An empty village list leaves the dialog as it is.
            if (cunListResponse.getData().getList().size() > 0) {
                ArrayList<CityNew> cities = new ArrayList<>();
                for (int i = 0; i < cunListResponse.getData().getList().size(); i++) {
                    String name = cunListResponse.getData().getList().get(i).getName();
                    String cunId = cunListResponse.getData().getList().get(i).getId();
                    // Each village is carried in a CityNew, its name and id placed in the region
                    // name and region id fields the dialog reads.
                    CityNew cc = new CityNew();
                    cc.setRegion_name(name);
                    cc.setRegion_id(cunId);
                    cities.add(cc);
                }
                dialogAddressAddNew.setDataCun(cities);
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_header://修改头像
                PictureDialog.Builder builder = new PictureDialog.Builder();
                builder.setOnSelectPictureListener(new PictureDialog.OnSelectPictureListener() {
                    @Override
                    public void onSelectPicture(Uri uri) {
                        // qiniuToken is still null if the token request has not returned when a
                        // picture is chosen; uploadImage then refuses it with a toast.
                        uploadImage("http://img.imagehost.example", qiniuToken, uri);
                    }
                });
                builder.build().show(getSupportFragmentManager(), null);
                break;
            case R.id.ll_nickname://修改昵称
                startActivity(new Intent(mContext, UpNameActivity.class));
                break;
            case R.id.ll_sex://修改性别
                startActivity(new Intent(mContext, UpSexActivity.class));
                break;
            case R.id.ll_auth://我的认证
                if (checkAuthResponse == null) {//认证信息尚未返回
                    break;
                }
                // Status 0 opens the verification flow and status 2 the completed view; statuses 1
                // and 3 open nothing.
                if (checkAuthResponse.getData().getInfo().getStatus() == 0) {//未认证
                    startActivity(new Intent(mContext, AuthCodeActivity.class));
                }
                if (2 == checkAuthResponse.getData().getInfo().getStatus()) {//已认证
                    startActivity(new Intent(mContext, AuthCompletedActivity.class));
                }
                break;
            case R.id.ll_cz_adds://修改常住地址
                if (checkAuthResponse == null) {//认证信息尚未返回
                    ToastUtils.show(mContext, "读取数据中，请稍等!");
                    break;
                }
                // Type 0 blocks editing the address; any other type still needs isLoaded, which
                // only type 1 can set.
                if (checkAuthResponse.getData().getInfo().getType() == 0) {
                    ToastUtils.show(mContext, "暂时不能修改");
                } else {
                    if (isLoaded) {
                        selectAddress();
                    } else {
                        ToastUtils.show(mContext, "读取数据中，请稍等!");
                    }
                }
                break;
        }
    }

    public void uploadImage(String url, String uploadToken, Uri uri) {
        // Any empty url, token or uri text stops the upload with a toast.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(uploadToken) || TextUtils.isEmpty(uri.toString())) {
            ToastUtils.show(mContext, "图片上传有误，请重新尝试");
            return;
        }
        Bitmap bitmap = null;
        // getBitmapFormUri may throw IOException; that case leaves the bitmap null and ends in the
        // same toast as a missing bitmap.
        if (uri != null) {
            try {
                bitmap = BitmapUtils.getBitmapFormUri((Activity) mContext, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            ToastUtils.show(mContext, "图片上传有误，请重新尝试");
            return;
        }
        // The bitmap is written to a file because the upload takes a File.
        File tempFile = BitmapUtils.getFile(bitmap);
        // One UploadManager is created on first use and reused for later uploads from this
        // activity.
        if (uploadManager == null) {
            uploadManager = new UploadManager(MyApplication.qiniuConfig);
        }
        // No key is passed, so the stored name is read back from the "key" field of the response.
        uploadManager.put(tempFile, null, uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                        // A failed upload, or an answer without a key, is reported, and the header
                        // and the server record stay unchanged.
                        if (info.isOK()) {
                            try {
                                String imagePath = (String) res.get("key");
                                // The public URL joins the base and the returned key with a slash,
                                // for example a key of abc.jpg gives the base followed by
                                // /abc.jpg.
                                imageUrl = url + "/" + imagePath;
                                ImageLoader.getInstance().displayImage(imageUrl, civ_header, ImageUtils.getDisplayImageOptions());

                                // The server record is changed only after the upload succeeded and
                                // the URL has been built.
                                initConrtolSubmit();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.show(mContext, "图片上传有误，请重新尝试");
                            }
                        } else {
                            ToastUtils.show(mContext, "图片上传有误，请重新尝试");
                        }
                    }
                }, null);
    }

    /**
     * 常住地址
     */
    private void initConrtolSubmitCun() {
        JSONObject ob = new JSONObject();
        // The request names are sheng, shi, qu, zhen and cun, matching province, city, district,
        // town and village.
        ob.put("sheng_id", prive_id);
        ob.put("shi_id", city_id);
        ob.put("qu_id", area_id);
        ob.put("zhen_id", region_id);
        ob.put("cun_id", cun_id);
        getLoadData(URLConstant.URL_RU_CUN_CHANGE, ob, baseLoadListenerCunSubmit);
    }

    BaseLoadListener baseLoadListenerCunSubmit = new BaseLoadListener() {
        @Override
        public void loadSuccess(Object data) {
            Gson gson = new Gson();
            String response = gson.toJson(data);
            BaseResData baseResData = JsonMananger.jsonToBean(response, BaseResData.class);
            ToastUtils.show(mContext, baseResData.getMsg());
            // tv_adds was set to the new address before this request was sent, so its text is what
            // gets stored; only a successful answer copies it to MyGlobal and preferences.
            MyGlobal.cun_name = tv_adds.getText().toString().trim();
            SharedPrefUtility.setParam(mContext, "cun_name", MyGlobal.cun_name);
        }
    };

    /**
     * 选择多级联动地址
     */
    private void selectAddress() {
        // A new dialog is built on each open, and baseLoadListenerCun fills it only with the
        // villages it asked for itself.
        dialogAddressAddNew = new DialogAddressAdd(mContext);
        dialogAddressAddNew.show();
        // addressBean is filled by the worker before MSG_LOAD_SUCCESS is sent, and this method is
        // reached only once isLoaded is true.
        dialogAddressAddNew.setData(addressBean);
        dialogAddressAddNew.setOnItemButtonClick(new DialogAddressAdd.OnItemButtonClick() {
            @Override
            public void onButtonClickYes(View v, String proName, String cityName, String areaName, String areaName1, final String address, String proId, String cityId, String areaId, String areaId1, String cunId) {
                // The ids are stored before the submit because initConrtolSubmitCun reads them
                // from the fields; the fourth level, areaName1 and areaId1, becomes the town id.
                dialogAddressAddNew.dismiss();
                tv_adds.setText(address);
                prive_id = proId;
                city_id = cityId;
                area_id = areaId;
                region_id = areaId1;
                cun_id = cunId;
                initConrtolSubmitCun();
            }

            @Override
            public void onButtonClickNo(View v) {
                dialogAddressAddNew.dismiss();
            }

            @Override
            public void onButtonClickCun(String regionId) {
                // Each region chosen in the dialog fetches its own village list, which
                // initConrtolCun passes on only while this dialog is still the current one.
                initConrtolCun(regionId);
            }
        });
    }

    /**
     * Returns null when the text is not valid JSON for AddressBeanApplicantEntity, after sending
     * MSG_LOAD_FAILED.
     */
    public AddressBeanApplicantEntity parseData(String result) {// Gson 解析
        AddressBeanApplicantEntity addressBeanApplicantEntity = null;
        Gson gson = new Gson();
        try {
            addressBeanApplicantEntity = gson.fromJson(result, AddressBeanApplicantEntity.class);
        } catch (JsonSyntaxException e) {
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
            e.printStackTrace();
        }
        return addressBeanApplicantEntity;
    }


    /**
     * Runs on the worker thread from MSG_LOAD_DATA, so the file read and Gson parsing stay off the
     * UI thread.
     */
    private void setAddsData() {
        // 读取省市区数据
        String cityJson = new JSONUtil().getJson(AccountActivity.this, "ffz_city.json");
        addressBean = parseData(cityJson);
        // MSG_LOAD_SUCCESS is sent whatever parseData returned, so isLoaded becomes true even when
        // addressBean is null.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }
}
