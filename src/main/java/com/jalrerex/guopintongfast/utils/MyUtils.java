/*
 * Static helpers: they hide the keyboard, read version info, check activity state, format times,
 * clear image and cache files, and read contacts. quitLogin clears stored and in-memory user data,
 * logs out of RongIM, closes every tracked activity and opens the login screen.
 */
package com.jalrerex.guopintongfast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.model.SimplePhoneContactInfo;
import com.jalrerex.guopintongfast.ui.actview.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

/**
 * 常用工具
 */
public class MyUtils {

    //隐藏软键盘
    public static void hide_keyboard_from(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //版本信息：{versionCode, versionName}
    public static String[] getVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, both values are "0".
            return new String[]{String.valueOf(info.versionCode), info.versionName};
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return new String[]{"0", "0"};
        }
    }

    //Activity 是否已关闭
    public static boolean isDestroy(Activity activity) {
        // A null activity counts as destroyed, so callers can check this before using a reference
        // that may be stale.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    //时、分转成 "HH:mm:ss"
    public static String getDaysTime(int hour, int minute) {
        // Example: 9 and 5 become "09:05:00".
        return String.format("%02d:%02d:00", hour, minute);
    }

    //清除缓存：图片缓存与缓存目录
    public static void clearFiles(Context context) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // Clears the contents of the cache directory but keeps the directory itself.
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children are removed depth-first because File.delete fails on a directory that
                // still has entries.
                deleteChildren(file);
                file.delete();
            }
        }
    }

    //通讯录联系人（姓名与号码）
    public static List<SimplePhoneContactInfo> getAllContactInfo(Context context) {
        List<SimplePhoneContactInfo> list = new ArrayList<>();
        // Each phone row becomes one entry, so a contact with two numbers appears twice.
        // try-with-resources skips close when the cursor is null.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                list.add(new SimplePhoneContactInfo(cursor.getString(0), cursor.getString(1)));
            }
        }
        return list;
    }

    //通讯录中的全部号码
    public static List<String> getAllContactPhoneNumber(Context context) {
        List<String> list = new ArrayList<>();
        for (SimplePhoneContactInfo info : getAllContactInfo(context)) {
            list.add(info.getPhone());
        }
        return list;
    }

    //退出登录：清除登录信息，断开融云，回到登录页
    public static void quitLogin(Context context) {
        for (String key : new String[]{"user_id", "nickname", "face", "app_private_id", "app_city_id",
                "app_sign", "sex", "rongyun_token", "mobile", "cun_name"}) {
            // These keys are written as empty strings rather than removed.
            SharedPrefUtility.setParam(context, key, "");
        }
        MyGlobal.user_id = "";
        MyGlobal.nickname = "";
        MyGlobal.face = "";
        MyGlobal.app_private_id = "";
        MyGlobal.app_city_id = "";
        MyGlobal.app_sign = "";
        MyGlobal.sex = "";
        MyGlobal.rongyun_token = "";
        MyGlobal.mobile = "";
        MyGlobal.cun_name = "";
        // The in-memory MyGlobal values are cleared too, so code that reads them sees no user
        // before the login screen opens.
        RongIM.getInstance().logout();
        // Activities are closed before LoginActivity starts, so the new login screen is not in the
        // list that gets finished.
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
