package com.bytedance.msdk.api.v2.slot;

/**
 * Stand-in for GroMore's splash ad request (not served here): what AdSplashManager sets on it.
 */
public class GMAdSlotSplash {

    public static class Builder {
        public Builder setForceLoadBottom(boolean forceLoadBottom) {
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}
