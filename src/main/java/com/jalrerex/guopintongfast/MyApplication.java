/*
 * Starts the app process in a fixed order: image loader setup, then saved login fields copied into
 * MyGlobal, then the installed version name, then the shared Qiniu upload Configuration. When the
 * system property api.base is set, image downloads and uploads both go to the scheme and host:port
 * it names, and Qiniu statistics are switched off. Otherwise library defaults are used. Pages read
 * MyGlobal and qiniuConfig later, so they rely on onCreate having finished first.
 */
package com.jalrerex.guopintongfast;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.utils.SharedPrefUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.io.IOException;
import java.io.InputStream;

/**
 * 应用入口：初始化图片加载，恢复登录信息（LoginActivity 保存的字段），读取当前版本号，七牛上传配置
 */
public class MyApplication extends Application {

    //七牛上传配置（各页面 new UploadManager(qiniuConfig)）
    public static Configuration qiniuConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        // 设置 api.base（测试与启动命令）时图片一律从本机的接口替身取：同一路径，换成它的地址和端口
        String base = System.getProperty("api.base");
        ImageLoaderConfiguration.Builder imageConfig = new ImageLoaderConfiguration.Builder(this);
        if (base != null) {
            Uri api = Uri.parse(base);
            imageConfig.imageDownloader(new BaseImageDownloader(this) {
                @Override
                protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                    // Only the scheme and authority of each image URI are swapped; the path and
                    // query stay. For example, an https image at path /img/a.jpg on any host is
                    // fetched from /img/a.jpg at api.base's scheme and host:port.
                    return super.getStreamFromNetwork(Uri.parse(imageUri).buildUpon().scheme(api.getScheme())
                            .encodedAuthority(api.getEncodedAuthority()).build().toString(), extra);
                }
            });
        }
        // Must run before any displayImage call, because the adapters and the video view use this
        // singleton.
        ImageLoader.getInstance().init(imageConfig.build());

        // Each key is read with "" as the passed-in default, so before the first login these
        // globals are empty strings and not null.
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
            // If the lookup throws, only the stack trace is printed and MyGlobal.version keeps
            // whatever value it already had.
            MyGlobal.version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 设置 api.base 时上传到本机的接口替身：http，关闭七牛统计上报
        if (base != null) {
            // Both collection flags are static and process-wide. They are set before the
            // Configuration is built, so no statistics are recorded or sent in this mode.
            com.qiniu.android.collect.Config.isRecord = false;
            com.qiniu.android.collect.Config.isUpload = false;
            // The zone holds a single upload host, the host:port of api.base, and HTTPS is turned
            // off so that requests use plain http to that host.
            qiniuConfig = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{Uri.parse(base).getAuthority()}))
                    .useHttps(false)
                    .build();
        } else {
            qiniuConfig = new Configuration.Builder().build();
        }
    }
}
