package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou SDK's horizontal feed page (not served here): a content page with
 * its own placeholder text.
 */
public class KsHorizontalFeedPage extends KsContentPage {
    KsHorizontalFeedPage() {
        super("快手横版视频");
    }
}
