package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * Stand-in for GroMore's rewarded ad (not served here), with only the members the app's
 * AdRewardManager and screens call. No ad is fetched or shown: a load reports loaded and cached,
 * a show reports shown, reward verified and closed, each on the main looper as a finished ad
 * would. No "play again" is offered.
 */
public class GMRewardAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GMRewardedAdListener mListener;
    private boolean mReady;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        mHandler.post(() -> {
            mReady = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return mReady;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        mListener = listener;
    }

    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
    }

    public void showRewardAd(Activity activity) {
        mReady = false;
        GMRewardedAdListener listener = mListener;
        mHandler.post(() -> {
            listener.onRewardedAdShow();
            listener.onRewardVerify(() -> null);
            listener.onRewardedAdClosed();
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
