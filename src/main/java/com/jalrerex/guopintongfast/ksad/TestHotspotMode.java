/*
 * Plain holder pairing a title with a KsHotspotPage; fields are public and unchecked.
 */
package com.jalrerex.guopintongfast.ksad;

import com.kwad.sdk.api.KsHotspotPage;

public class TestHotspotMode {
    public String mTitle;
    public KsHotspotPage mKsHotspotPage;
}
