package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou SDK's page request (not served here). The placeholder pages look the
 * same whatever position id and size are asked for, so nothing is kept.
 */
public class KsScene {

    public static class Builder {
        public Builder(long posId) {
        }

        public Builder width(int width) {
            return this;
        }

        public Builder height(int height) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
