package com.jalrerex.guopintongfast;

import android.app.Application;
import android.content.pm.PackageManager;

import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.utils.SharedPrefUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载，恢复登录信息（LoginActivity 保存的字段），读取当前版本号
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        MyGlobal.user_id = (String) SharedPrefUtility.getParam(this, "user_id", "");
        MyGlobal.nickname = (String) SharedPrefUtility.getParam(this, "nickname", "");
        MyGlobal.face = (String) SharedPrefUtility.getParam(this, "face", "");
        MyGlobal.app_private_id = (String) SharedPrefUtility.getParam(this, "app_private_id", "");
        MyGlobal.app_city_id = (String) SharedPrefUtility.getParam(this, "app_city_id", "");
        MyGlobal.app_sign = (String) SharedPrefUtility.getParam(this, "app_sign", "");
        MyGlobal.sex = (String) SharedPrefUtility.getParam(this, "sex", "");
        MyGlobal.rongyun_token = (String) SharedPrefUtility.getParam(this, "rongyun_token", "");
        MyGlobal.mobile = (String) SharedPrefUtility.getParam(this, "mobile", "");
        MyGlobal.cun_name = (String) SharedPrefUtility.getParam(this, "cun_name", "");

        try {
            MyGlobal.version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
