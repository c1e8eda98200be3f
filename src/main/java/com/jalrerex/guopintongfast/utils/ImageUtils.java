/*
 * Builds Universal-Image-Loader display options that cache in memory and on disk; one variant also
 * rounds the corners.
 */
package com.jalrerex.guopintongfast.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载配置（Universal-Image-Loader）
 */
public class ImageUtils {

    public static DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    //圆角
    public static DisplayImageOptions getDisplayImageOptionsCorn() {
        // A new options object is built on each call. The displayer rounds corners with a radius
        // of 10 pixels.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }
}
