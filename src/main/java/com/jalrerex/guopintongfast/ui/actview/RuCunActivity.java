/*
 * Lets the user complete a profile with avatar, nickname, sex and a resident address down to
 * village level, then posts it and writes the result back to MyGlobal, shared preferences and the
 * RongIM user cache. onCreate starts two loads side by side. One fetches the Qiniu upload token
 * over the network. The other goes through mHandler to a background thread that parses the bundled
 * ffz_city.json into addressBean and then flags isLoaded, which gates the address dialog. Villages
 * are fetched per town only when the dialog asks for them. A picked avatar is uploaded to Qiniu
 * with the token, and its returned key becomes imageUrl, which submit sends as face.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.jalrerex.guopintongfast.bean.CunListResponse;
import com.jalrerex.guopintongfast.bean.QiNiuResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.MainConstant;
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

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 完善资料
 */
public class RuCunActivity extends BaseActivity {

    /**
     * All five stay null until the address dialog's confirm callback fills them. Submit requires
     * only cun_id and sends the others as they are.
     */
    private String prive_id; // 省id
    private String city_id; // 市id
    private String area_id; // 区id
    private String region_id; // 街道id
    private String cun_id; //村id

    ImageView iv_header;
    EditText et_name;
    TextView tv_sex_nan;
    TextView tv_sex_nv;
    TextView tv_adds;

    /**
     * initData parses MyGlobal.sex into this double, so the stored value must be a number string.
     * A stored "2" becomes 2.0, and after submit String.valueOf saves it back as "2.0", which
     * parses the same way.
     */
    double sexDouble;

    /**
     * 七牛token
     */
    String qiniuToken;

    UploadManager uploadManager; // 七牛上传对象

    /**
     * Starts as the current avatar URL from MyGlobal.face and is replaced only after a successful
     * upload, so submitting without picking a picture sends the old one.
     */
    String imageUrl;

    /**
     * 省市区实体类
     */
    private AddressBeanApplicantEntity addressBean;

    /**
     * Set once by the MSG_LOAD_DATA handler, whose null check keeps the address file from being
     * parsed twice.
     */
    private Thread thread;


    /**
     * 选择地址弹框
     */
    DialogAddressAdd dialogAddressAddNew;

    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Set on the main thread when MSG_LOAD_SUCCESS arrives. Until then, tapping the address shows
     * a wait toast instead of the dialog.
     */
    private boolean isLoaded = false; //是否加载成功


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ru_cun);
        setTitle("完善资料");
        initView();
        initData();
        initConrtol();
        // Starts the address-file load through the handler; the parsing itself runs on a separate
        // thread started in handleMessage.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }


    public void initView() {
        iv_header = findViewById(R.id.iv_header);
        et_name = findViewById(R.id.et_name);
        tv_sex_nan = findViewById(R.id.tv_sex_nan);
        tv_sex_nv = findViewById(R.id.tv_sex_nv);
        tv_adds = findViewById(R.id.tv_adds);

        iv_header.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        tv_adds.setOnClickListener(this);
        tv_sex_nan.setOnClickListener(this);
        tv_sex_nv.setOnClickListener(this);

    }

    public void initData() {
        imageUrl=MyGlobal.face;
        ImageLoader.getInstance().displayImage(MyGlobal.face,iv_header, ImageUtils.getDisplayImageOptions());
        et_name.setText(MyGlobal.nickname);
        sexDouble= Double.valueOf(MyGlobal.sex);

        // An empty cun_name shows a prompt. A saved cun_name only fills the label: cun_id stays
        // null, so the address must still be picked before submitting.
        if(TextUtils.isEmpty(MyGlobal.cun_name)){
            tv_adds.setText("请选择常驻地址");
        }else {
            tv_adds.setText(MyGlobal.cun_name);
        }


        setSex();
    }

    private void setSex() {
        // An exact match with TYPE1 highlights tv_sex_nan in blue and greys tv_sex_nv. Any other
        // value highlights tv_sex_nv.
        if(sexDouble==MainConstant.SexType.TYPE1){
            tv_sex_nan.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_sex_nan.setBackgroundResource(R.drawable.bg_circle_shape_blue_50);

            tv_sex_nv.setTextColor(mContext.getResources().getColor(R.color.gray666));
            tv_sex_nv.setBackgroundResource(R.drawable.bg_circle_shape_grey_50);
        }else {
            tv_sex_nan.setTextColor(mContext.getResources().getColor(R.color.gray666));
            tv_sex_nan.setBackgroundResource(R.drawable.bg_circle_shape_grey_50);

            tv_sex_nv.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_sex_nv.setBackgroundResource(R.drawable.bg_circle_shape_blue_50);
        }
    }

    /**
     * 获取七牛上传token
     */
    private void initConrtol() {

        JSONObject object = new JSONObject();
        getLoadData(URLConstant.URL_QINNIU_TOKEN, object, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                QiNiuResponse responseData = JsonMananger.jsonToBean(new Gson().toJson(data), QiNiuResponse.class);
                // Stays null until this request returns. An image picked earlier is refused with a
                // toast in uploadImage.
                qiniuToken=responseData.getData().getToken();
            }
        });
    }

    /**
     * 提交信息
     */
    private void initConrtolSubmit() {

        JSONObject object = new JSONObject();
        // Sends the current form state: imageUrl (old or newly uploaded), the trimmed nickname,
        // sexDouble as a number, and the five address ids from the last confirmed dialog.
        object.put("face",imageUrl);
        object.put("nickname",et_name.getText().toString().trim());
        object.put("sex",sexDouble);
        object.put("sheng_id",prive_id);
        object.put("shi_id",city_id);
        object.put("qu_id",area_id);
        object.put("zhen_id",region_id);
        object.put("cun_id",cun_id);

        getLoadData(URLConstant.URL_RU_CUN_CHANGE, object, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                BaseResData responseData = JsonMananger.jsonToBean(new Gson().toJson(data), BaseResData.class);
                ToastUtils.show(mContext,responseData.getMsg());

              //更新全局用户信息并保存
                MyGlobal.face=imageUrl;
                // The globals are taken from the views as they stand when the reply arrives. The
                // address label text becomes cun_name, which initData shows next time.
                MyGlobal.nickname=et_name.getText().toString().trim();
                MyGlobal.sex=String.valueOf(sexDouble);
                MyGlobal.cun_name=tv_adds.getText().toString().trim();
                SharedPrefUtility.setParam(mContext, "face", MyGlobal.face);
                SharedPrefUtility.setParam(mContext, "nickname", MyGlobal.nickname);
                SharedPrefUtility.setParam(mContext, "sex",MyGlobal.sex);
                SharedPrefUtility.setParam(mContext, "cun_name", MyGlobal.cun_name);

                // The RongIM cache entry is rebuilt from user_id, the new nickname and the avatar
                // URL.
                if(RongIM.getInstance()!=null){
                    RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo(MyGlobal.user_id, MyGlobal.nickname, Uri.parse(imageUrl)));
                }
                // Receivers registered for UPDATA_MAIN_USER_INFO are told of the change before
                // this screen closes.
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_MAIN_USER_INFO);

                finish();
            }
        });
    }
    /**
     * 由镇获取村数据
     */
    private void initConrtolCun(String region_id) {
        JSONObject object = new JSONObject();
        object.put("region_id", region_id);
        // The villages go to the dialog that asked, even if another has been opened since.
        final DialogAddressAdd dialog = dialogAddressAddNew;

        getLoadData(URLConstant.URL_CUN, object, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                CunListResponse responseData=JsonMananger.jsonToBean(new Gson().toJson(data),CunListResponse.class);
                // An empty village list leaves the dialog as it is. Otherwise each entry's name
                // and id are copied into a CityNew, so a list of three villages gives three
                // CityNew objects in the same order, passed to setDataCun.
                if(responseData.getData().getList().size()>0){
                    ArrayList<CityNew> cunList=new ArrayList<>();

                    for (int i = 0; i <responseData.getData().getList().size() ; i++) {
                        String name=responseData.getData().getList().get(i).getName();
                        String id=responseData.getData().getList().get(i).getId();

                        CityNew cunBean=new CityNew();
                        cunBean.setRegion_name(name);
                        cunBean.setRegion_id(id);
                        cunList.add(cunBean);
                    }

                    dialog.setDataCun(cunList);

                }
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
            case R.id.iv_header:
                // The picked picture is uploaded with whatever qiniuToken holds at that moment.
                // The domain given here is prefixed to the returned key to form imageUrl.
                PictureDialog.Builder builder = new PictureDialog.Builder();
                builder.setOnSelectPictureListener(new PictureDialog.OnSelectPictureListener() {
                    @Override
                    public void onSelectPicture(Uri uri) {
                        // 上传图片
                        uploadImage("http://img.cdn.example", qiniuToken, uri);
                    }
                });

                builder.build().show(getSupportFragmentManager(), null);
                break;

            case R.id.tv_adds:
                if(isLoaded){
                    selectAddress();
                }else {
                    ToastUtils.show(mContext,"读取数据中，请稍等!");
                }
                break;

            case R.id.tv_sex_nan:
                // Tapping either sex label only changes sexDouble and the highlight; nothing is
                // sent until submit.
                sexDouble=MainConstant.SexType.TYPE1;
                setSex();
                break;
            case R.id.tv_sex_nv:
                sexDouble=MainConstant.SexType.TYPE2;
                setSex();
                break;

            case R.id.tv_submit:
                if(TextUtils.isEmpty(et_name.getText().toString().trim())){
                    ToastUtils.show(mContext,"昵称不能为空");
                    return;
                }

                // Only cun_id is checked here. The confirm callback sets it in the same step as
                // the other four ids.
                if(TextUtils.isEmpty(cun_id)){
                    ToastUtils.show(mContext,"请选择常住地址");
                    return;

                }
                initConrtolSubmit();
                break;

        }

    }

    /**
     * 选择省市区
     */
    private void selectAddress() {

        // Each call builds a new dialog and stores it in dialogAddressAddNew, so the callbacks
        // below, which dismiss through that field, act on the latest dialog. setData hands it the
        // parsed address tree.
        dialogAddressAddNew = new DialogAddressAdd(mContext);
        dialogAddressAddNew.show();

        dialogAddressAddNew.setData(addressBean);

        //点击事件
        dialogAddressAddNew.setOnItemButtonClick(new DialogAddressAdd.OnItemButtonClick() {


            @Override
            public void onButtonClickYes(View view, String shengStr, String shiStr, String quStr, String zhenStr, String addressStr, String priveId, String cityId, String areaId, String zhenId, String cunId) {
               dialogAddressAddNew.dismiss();
                // The confirmed ids replace the previous selection. region_id takes the town id,
                // which the server receives as zhen_id.
                tv_adds.setText(addressStr);
                prive_id = priveId;
                city_id = cityId;
                area_id = areaId;
                region_id = zhenId;
                cun_id = cunId;
            }

            @Override
            public void onButtonClickNo(View view) {
                dialogAddressAddNew.dismiss();
            }

            @Override
            public void onButtonClickCun(String regionId) {
                // Called by the dialog with a town id, for which the village list is then
                // requested from the server.
                initConrtolCun(regionId);
            }
        });
    }

    /**
     * 上传图片
     */
    public void uploadImage(final String domain, String token, Uri imageUri) {

        // Any empty domain, token (the token request has not answered or failed) or picture stops
        // the upload with a toast.
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(token) || TextUtils.isEmpty(imageUri.toString())) {
            ToastUtils.show(mContext, "图片上传有误，请重新尝试");
            return;
        }

        // The picture is decoded to a Bitmap first. Either an IOException or a null decode ends at
        // the toast below.
        Bitmap bitmap = null;
        if (imageUri != null) {
            try {
                bitmap = BitmapUtils.getBitmapFormUri((Activity) mContext, imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bitmap == null) {
            ToastUtils.show(mContext, "图片上传有误，请重新尝试");
            return;
        }

        // BitmapUtils.getFile turns the decoded bitmap into the File that is uploaded.
        File file = BitmapUtils.getFile(bitmap);

        // Created on the first upload with the shared MyApplication.qiniuConfig and reused
        // afterwards.
        if (uploadManager == null) {
            uploadManager = new UploadManager(MyApplication.qiniuConfig);
        }

        // The key argument is null, so the stored name is read back from the reply's key field
        // below.
        uploadManager.put(file, null, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                        // A failed upload, or an answer without a key, leaves imageUrl and the
                        // header image unchanged, and the user is told.
                        if (info.isOK()) {
                            try {
                                String vResult = (String) res.get("key");
                                imageUrl = domain + "/" + vResult;
                                ImageLoader.getInstance().displayImage(imageUrl,iv_header, ImageUtils.getDisplayImageOptions());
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
     * Returns null when the JSON is malformed, after posting MSG_LOAD_FAILED to the handler.
     */
    public AddressBeanApplicantEntity parseData(String result) {
        //Gson 解析
        Gson gson = new Gson();
        AddressBeanApplicantEntity addressBean=null;
        try {
            addressBean = gson.fromJson(result, AddressBeanApplicantEntity.class);
        } catch (JsonSyntaxException e) {
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
            e.printStackTrace();
        }
        return addressBean;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs on the main thread. The parse is moved to a new thread so that reading and
                // parsing the file do not block the UI.
                case MSG_LOAD_DATA:
                    if (thread == null) {
                        //子线程读取数据
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                setAddsData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;

                    break;
            }
        }
    };

    private void setAddsData() {
        // Runs on the background thread. It reads ffz_city.json, parses it into addressBean, then
        // posts MSG_LOAD_SUCCESS so the main thread sets isLoaded.
        JSONUtil util = new JSONUtil();
        String address = util.getJson(this, "ffz_city.json");//读取json文件数据
        addressBean = parseData(address);
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Clearing pending messages stops a late MSG_LOAD_SUCCESS or MSG_LOAD_DATA from being
            // handled after the screen is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


}
