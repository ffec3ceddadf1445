// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.standin.ad.StandIn;

/** The content (short video) page: a fragment with the plain view; entering it plays one item. */
public class KsContentPage {
    private final PageFragment fragment = new PageFragment();
    private PageListener pageListener;
    private VideoListener videoListener;
    private boolean addSubEnable;

    public void setAddSubEnable(boolean enable) {
        addSubEnable = enable;
    }

    public void setPageListener(PageListener l) {
        pageListener = l;
    }

    public void setVideoListener(VideoListener l) {
        videoListener = l;
    }

    public Fragment getFragment() {
        fragment.page = this;
        return fragment;
    }

    /**
     * Each call makes a new ContentItem with fixed values, and it reports play start and then
     * completion without any video playing, whereas the real page reports the items it actually
     * shows.
     */
    void entered() {
        final ContentItem item = new ContentItem();
        if (pageListener != null) pageListener.onPageEnter(item);
        if (videoListener != null) {
            videoListener.onVideoPlayStart(item);
            StandIn.later(new Runnable() {
                @Override
                public void run() {
                    if (videoListener != null) videoListener.onVideoPlayCompleted(item);
                }
            });
        }
    }

    void resumed() {
        if (pageListener != null) pageListener.onPageResume(new ContentItem());
    }

    void paused() {
        if (pageListener != null) pageListener.onPagePause(new ContentItem());
    }

    void left() {
        if (pageListener != null) pageListener.onPageLeave(new ContentItem());
    }

    public static class PageFragment extends Fragment {
        KsContentPage page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return StandIn.view(inflater.getContext(), "内容");
        }

        @Override
        public void onStart() {
            super.onStart();
            if (page != null) page.entered();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page != null) page.resumed();
        }

        @Override
        public void onPause() {
            if (page != null) page.paused();
            super.onPause();
        }

        @Override
        public void onDestroyView() {
            if (page != null) page.left();
            super.onDestroyView();
        }
    }

    public static class ContentItem {
        /**
         * These values are the same on every item; the real page fills them from the content
         * shown.
         */
        public String id = "1";
        public int position;
        public int materialType = 1;
        public long videoDuration = 15000;
    }

    public interface PageListener {
        default void onPageEnter(ContentItem item) {
        }

        default void onPageResume(ContentItem item) {
        }

        default void onPagePause(ContentItem item) {
        }

        default void onPageLeave(ContentItem item) {
        }
    }

    public interface VideoListener {
        default void onVideoPlayStart(ContentItem item) {
        }

        default void onVideoPlayPaused(ContentItem item) {
        }

        default void onVideoPlayResume(ContentItem item) {
        }

        default void onVideoPlayCompleted(ContentItem item) {
        }

        default void onVideoPlayError(ContentItem item, int what, int extra) {
        }
    }
}
