/*
 * Callbacks of a short video content page: onLoad passes the Fragment to host, and the rest follow
 * each KsContentPage.ContentItem through start, pause, resume and end.
 */
package cj.mobile.listener;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsContentPage;

/**
 * 短视频内容页回调
 */
public interface CJVideoContentListener {
    void onLoad(Fragment fragment);

    void startVideo(KsContentPage.ContentItem item);

    void pauseVideo(KsContentPage.ContentItem item);

    void resumeVideo(KsContentPage.ContentItem item);

    void endVideo(KsContentPage.ContentItem item);
}
