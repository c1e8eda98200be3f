package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Kuaishou SDK's hotspot page (not served here), with only the members the app
 * calls: each call gives a new placeholder entry view; the page plays its one video once an entry
 * view is shown.
 */
public class KsHotspotPage extends KsPage {

    public View getHotspotEntryView(Context context) {
        View view = placeholder(context, "快手热榜");
        view.post(this::play);
        return view;
    }
}
