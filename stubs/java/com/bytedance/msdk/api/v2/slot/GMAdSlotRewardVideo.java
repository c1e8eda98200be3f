package com.bytedance.msdk.api.v2.slot;

/**
 * Stand-in for GroMore's rewarded-video request (not served here). The stand-in shows no video,
 * so the orientation is not kept.
 */
public class GMAdSlotRewardVideo {

    public static class Builder {
        public Builder setOrientation(int orientation) {
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}
