/*
 * Builds a new Mintegral network request info from an app ID, app key and ad unit ID each time it
 * is called.
 */
package com.jalrerex.guopintongfast.ad;

import com.bytedance.msdk.adapter.mintegral.MintegralNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class SplashUtils {

    public static GMNetworkRequestInfo getGMNetworkRequestInfo() {
        return new MintegralNetworkRequestInfo("YOUR_MINTEGRAL_APP_ID", "YOUR_MINTEGRAL_APP_KEY", "YOUR_MINTEGRAL_AD_UNIT_ID");
    }

}
