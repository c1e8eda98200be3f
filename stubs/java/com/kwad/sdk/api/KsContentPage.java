package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Kuaishou SDK's content page (not served here), with only the members the app
 * calls: its fragment shows a plain placeholder and, once resumed, plays the page's one video.
 */
public class KsContentPage extends KsPage {
    private final PageFragment mFragment = new PageFragment();

    KsContentPage(String placeholderText) {
        mFragment.mPage = this;
        mFragment.mText = placeholderText;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    /** The placeholder has no inner screens to close. */
    public boolean onBackPressed() {
        return false;
    }

    /** The placeholder adds no views of its own to the app's screen. */
    public void setExternalViewControlListener(ExternalViewControlListener listener) {
    }

    public static class ContentItem {
        /** 1: a video, the only kind the placeholder plays. */
        public int materialType = 1;

        @Override
        public String toString() {
            return "ContentItem{materialType=" + materialType + "}";
        }
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    public interface KsShareListener {
        void onClickShareButton(String shareData);
    }

    public interface ExternalViewControlListener {
        void addView(ViewGroup container);

        void removeView(ViewGroup container);
    }

    /** The page's fragment; public with a no-argument constructor, as fragments must be. */
    public static class PageFragment extends Fragment {
        KsPage mPage;
        String mText;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return placeholder(getContext(), mText);
        }

        @Override
        public void onResume() {
            super.onResume();
            mPage.play();
        }
    }
}
