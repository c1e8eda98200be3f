package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * Stand-in for GroMore's splash ad (not served here), with only the members the app's
 * AdSplashManager calls. No ad network is reachable: every load reports a failure on the main
 * looper, so the app goes on as its code says.
 */
public class GMSplashAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public GMSplashAd(Activity activity, String adUnitId) {
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
    }

    public void loadAd(GMAdSlotSplash adSlot, GMNetworkRequestInfo networkRequestInfo, GMSplashAdLoadCallback callback) {
        mHandler.post(() -> {
            AdError error = new AdError();
            error.code = -1;
            error.message = "no ad network";
            callback.onSplashAdLoadFail(error);
        });
    }

    public void showAd(ViewGroup container) {
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
