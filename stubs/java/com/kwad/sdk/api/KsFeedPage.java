// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

/** The feed (double-column video) page; it behaves as the content page. */
public class KsFeedPage {
    private final KsContentPage page = new KsContentPage();

    public void setPageListener(KsContentPage.PageListener l) {
        page.setPageListener(l);
    }

    public void setVideoListener(KsContentPage.VideoListener l) {
        page.setVideoListener(l);
    }

    public Fragment getFragment() {
        return page.getFragment();
    }
}
