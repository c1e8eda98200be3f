/*
 * Returns the absolute path of the device's primary external storage directory.
 */
package com.jalrerex.guopintongfast.utils;

import android.os.Environment;

/**
 * 存储卡目录
 */
public class SDCardUtils {

    public static String getRootDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
