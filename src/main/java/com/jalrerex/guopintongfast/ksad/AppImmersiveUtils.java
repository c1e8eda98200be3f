/*
 * Lays an Activity's content under a colored status bar and can switch the bar to dark icons, all
 * through window flags in one call.
 */
package com.jalrerex.guopintongfast.ksad;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class AppImmersiveUtils {

    /**
     * 内容铺到状态栏下面，状态栏设为 statusBarColor；darkIcons 为 true 时状态栏用深色图标
     */
    public static void startImmersiveMode(Activity activity, int statusBarColor, boolean darkIcons) {
        Window window = activity.getWindow();
        // A translucent status bar keeps its own scrim, so it is cleared for the color below to
        // show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // This replaces the whole flag set, so flags set earlier on the decor view are dropped.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
