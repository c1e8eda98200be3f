/*
 * Shared holder for a single blocking progress dialog: show replaces any dialog that is open, and
 * close dismisses it and drops the reference.
 */
package com.jalrerex.guopintongfast.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中弹窗（单例）
 */
public class LoadingUtils {
    private static LoadingUtils instance;
    private ProgressDialog mDialog;

    public static LoadingUtils getInstance() {
        if (instance == null) {
            instance = new LoadingUtils();
        }
        return instance;
    }

    public void show(Context context, String msg) {
        // Closing first keeps at most one dialog on screen and stops an older one from being left
        // open with no reference.
        close();
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(msg);
        // The user cannot dismiss the dialog, so only close removes it.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void close() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
