/*
 * Controls the scan screen's decode state: decode and stopDecode record whether decoding was
 * requested, onResume restores that request and onPause turns decoding off without forgetting it.
 * onResume also asks for camera permission when it is missing, and onDestroy clears the result
 * listener.
 */
package com.jalrerex.guopintongfast.utils.qrcode.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * 扫码流程：相机权限、识别的开始与停止、结果回调。本机没有相机，不会产生画面，
 * 识别结果只来自相册选图
 */
public class CaptureManager {
    private static final int REQUEST_CODE_CAMERA = 250;
    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private OnCaptureResultListener resultListener;
    /**
     * Survives pause, so onResume can turn decoding back on only when decode was requested
     * earlier.
     */
    private boolean decodeRequested;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
    }

    public void setOnCaptureResultListener(OnCaptureResultListener listener) {
        resultListener = listener;
    }

    public void decode() {
        decodeRequested = true;
        barcodeView.setDecoding(true);
    }

    public void stopDecode() {
        decodeRequested = false;
        barcodeView.setDecoding(false);
    }

    //需要相机权限，未授权时申请
    public void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The result goes to the activity with code 250; onResume continues without waiting
            // for it.
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
        barcodeView.setDecoding(decodeRequested);
    }

    public void onPause() {
        // The stored request is left as it is, so the next onResume brings decoding back.
        barcodeView.setDecoding(false);
    }

    public void onDestroy() {
        resultListener = null;
    }

    //拒绝相机权限时仍可从相册选图
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public interface OnCaptureResultListener {
        void onCaptureResult(BarcodeResult barcodeResult);
    }
}
