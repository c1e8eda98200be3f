package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou content SDK's entry point (not served here), with only the members the
 * app calls: the load manager of its plain placeholder pages.
 */
public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
