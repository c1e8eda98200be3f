/*
 * Reads screen width in pixels and converts dp values to pixels using the display density.
 */
package com.jalrerex.guopintongfast.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class ViewUtil {

    //屏幕宽度（px）
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //dp 转 px
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
