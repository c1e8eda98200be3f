package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the Kuaishou SDK stand-in: what its pages share. Once shown, a page plays one video:
 * it reports the page entered, the video started and completed, and the page left.
 */
abstract class KsPage {
    private KsContentPage.PageListener mPageListener;
    private KsContentPage.VideoListener mVideoListener;
    private boolean mPlayed;
    final KsContentPage.ContentItem mItem = new KsContentPage.ContentItem();

    public void setPageListener(KsContentPage.PageListener listener) {
        mPageListener = listener;
    }

    public void setVideoListener(KsContentPage.VideoListener listener) {
        mVideoListener = listener;
    }

    /** No share button on the placeholder: the listener is never called. */
    public void setShareListener(KsContentPage.KsShareListener listener) {
    }

    /** The one video of this page, played the first time the page shows. */
    void play() {
        if (mPlayed) {
            return;
        }
        mPlayed = true;
        if (mPageListener != null) {
            mPageListener.onPageEnter(mItem);
        }
        if (mVideoListener != null) {
            mVideoListener.onVideoPlayStart(mItem);
            mVideoListener.onVideoPlayCompleted(mItem);
        }
        if (mPageListener != null) {
            mPageListener.onPageLeave(mItem);
        }
    }

    /** What the page shows in place of the SDK's videos. */
    static TextView placeholder(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }
}
