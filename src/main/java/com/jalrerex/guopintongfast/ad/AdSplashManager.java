/*
 * Loads a GroMore splash ad for one Activity. The load callback, the ad listener and the
 * force-bottom flag are fixed at construction. loadSplashAd builds a new GMSplashAd, attaches the
 * listener, and loads it with fallback network info from SplashUtils. Callers show the ad through
 * getSplashAd and call destroy afterwards.
 */
package com.jalrerex.guopintongfast.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * 开屏广告加载管理：按代码位加载 GroMore 开屏广告，兜底网络信息来自 SplashUtils
 */
public class AdSplashManager {
    private static final String TAG = "AdSplashManager";
    private Activity mActivity;
    /**
     * Passed unchanged into every splash slot that loadSplashAd builds.
     */
    private final boolean mForceLoadBottom;
    private final GMSplashAdLoadCallback mGMSplashAdLoadCallback;
    private final GMSplashAdListener mSplashAdListener;
    private GMSplashAd mSplashAd;
    private String mAdUnitId;

    public AdSplashManager(Activity activity, boolean forceLoadBottom, GMSplashAdLoadCallback gmSplashAdLoadCallback,
                           GMSplashAdListener splashAdListener) {
        mActivity = activity;
        mForceLoadBottom = forceLoadBottom;
        mGMSplashAdLoadCallback = gmSplashAdLoadCallback;
        mSplashAdListener = splashAdListener;
    }

    public GMSplashAd getSplashAd() {
        return mSplashAd;
    }

    public void loadSplashAd(String adUnitId) {
        mAdUnitId = adUnitId;
        mSplashAd = new GMSplashAd(mActivity, adUnitId);
        // The listener is attached before loadAd, so it is already in place when loading begins.
        mSplashAd.setAdSplashListener(mSplashAdListener);
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setForceLoadBottom(mForceLoadBottom)
                .build();
        // Every load asks SplashUtils for the fallback network request info, so changes there
        // affect all splash loads.
        mSplashAd.loadAd(adSlot, SplashUtils.getGMNetworkRequestInfo(), mGMSplashAdLoadCallback);
    }

    //打印加载成功的信息
    public void printInfo() {
        Log.d(TAG, "开屏广告加载成功，代码位：" + mAdUnitId);
    }

    public void destroy() {
        if (mSplashAd != null) {
            mSplashAd.destroy();
        }
        // Only the Activity is cleared. The callback and listener fields are final and stay
        // referenced.
        mActivity = null;
    }
}
