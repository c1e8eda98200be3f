/*
 * Loads a GroMore rewarded video for one Activity. laodAdWithCallback creates a fresh GMRewardAd
 * for the given ad unit and starts loading it, and load results go to the callback given to the
 * constructor. Callers then take the ad from getGMRewardAd to show it and use the print methods
 * for logging. destroy releases the ad and drops the Activity and callback references.
 */
package com.jalrerex.guopintongfast.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * 激励视频广告加载管理：按代码位加载 GroMore 激励视频，加载回调交给调用方
 */
public class AdRewardManager {
    private static final String TAG = "AdRewardManager";
    private Activity mActivity;
    private GMRewardedAdLoadCallback mGMRewardedAdLoadCallback;
    private GMRewardAd mGMRewardAd;
    /**
     * Remembered only so the log lines can name the ad unit of the latest load.
     */
    private String mAdUnitId;

    public AdRewardManager(Activity activity, GMRewardedAdLoadCallback gmRewardedAdLoadCallback) {
        mActivity = activity;
        mGMRewardedAdLoadCallback = gmRewardedAdLoadCallback;
    }

    public GMRewardAd getGMRewardAd() {
        return mGMRewardAd;
    }

    //加载激励视频，orientation 1 为竖屏
    public void laodAdWithCallback(String adUnitId, int orientation) {
        mAdUnitId = adUnitId;
        // The ad is built with the Activity passed at construction, so loading after destroy would
        // pass a null Activity.
        mGMRewardAd = new GMRewardAd(mActivity, adUnitId);
        GMAdSlotRewardVideo adSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setOrientation(orientation)
                .build();
        mGMRewardAd.loadAd(adSlotRewardVideo, mGMRewardedAdLoadCallback);
    }

    //打印加载成功的信息
    public void printLoadAdInfo() {
        // The readiness flag is false both when nothing was loaded and when the current ad cannot
        // be shown yet.
        Log.d(TAG, "激励视频加载成功，代码位：" + mAdUnitId + "，可展示：" + (mGMRewardAd != null && mGMRewardAd.isReady()));
    }

    //打印加载失败的信息
    public void printLoadFailAdnInfo() {
        Log.d(TAG, "激励视频代码位：" + mAdUnitId);
    }

    //打印展示的信息
    public void printSHowAdInfo() {
        Log.d(TAG, "激励视频展示，代码位：" + mAdUnitId);
    }

    public void destroy() {
        if (mGMRewardAd != null) {
            mGMRewardAd.destroy();
        }
        mActivity = null;
        mGMRewardedAdLoadCallback = null;
    }
}
