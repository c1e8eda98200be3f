package com.bytedance.msdk.api.reward;

import java.util.Map;

/**
 * Stand-in for GroMore's reward (not served here): the custom data of the ad network that served
 * the ad, null when there is none.
 */
public interface RewardItem {
    Map<String, Object> getCustomData();
}
