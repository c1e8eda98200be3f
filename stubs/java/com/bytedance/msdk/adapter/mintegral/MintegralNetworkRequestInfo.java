package com.bytedance.msdk.adapter.mintegral;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

/**
 * Stand-in for GroMore's Mintegral fallback network info (not served here). No ad network is
 * reached, so the ids are not kept.
 */
public class MintegralNetworkRequestInfo extends GMNetworkRequestInfo {

    public MintegralNetworkRequestInfo(String appId, String appKey, String adUnitId) {
    }
}
