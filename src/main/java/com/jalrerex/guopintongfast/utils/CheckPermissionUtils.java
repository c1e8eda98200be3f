/*
 * Opens system settings for this app: one method opens the app permission screen through an action
 * string, and the other opens the standard app details page.
 */
package com.jalrerex.guopintongfast.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限设置页跳转
 */
public class CheckPermissionUtils {

    //应用权限设置页
    public static void toPermissionSetting(Activity activity) {
        Intent intent = new Intent("android.settings.APP_PERMISSION_SETTINGS");
        // The package name is passed so the settings screen shows this app rather than a general
        // list.
        intent.putExtra("android.intent.extra.PACKAGE_NAME", activity.getPackageName());
        activity.startActivity(intent);
    }

    //应用详情页
    public static void startAppSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
