package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Kuaishou SDK's page loader (not served here): hands out plain placeholder
 * pages; the hotspot page arrives on the main looper, as the SDK's answer would.
 */
public class KsLoadManager {

    public interface KsHotSpotPageListener {
        void onError(int code, String msg);

        void onKsHotspotPageLoad(KsHotspotPage page);
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage("快手内容");
    }

    public KsContentPage loadContentPageBySchema(KsScene scene, String shareSchema) {
        return new KsContentPage("快手内容");
    }

    public KsHorizontalFeedPage loadHorizontalFeedPage(KsScene scene) {
        return new KsHorizontalFeedPage();
    }

    public void loadHotspotPage(KsScene scene, KsHotSpotPageListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onKsHotspotPageLoad(new KsHotspotPage()));
    }
}
