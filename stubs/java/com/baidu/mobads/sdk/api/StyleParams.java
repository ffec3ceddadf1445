// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

import android.graphics.Typeface;

public class StyleParams {
    public final Typeface brandFontTypeFace;
    public final boolean showActionButton;

    private StyleParams(Builder b) {
        brandFontTypeFace = b.brandFontTypeFace;
        showActionButton = b.showActionButton;
    }

    public static class Builder {
        private Typeface brandFontTypeFace;
        private boolean showActionButton = true;

        public Builder setBrandFontTypeFace(Typeface t) {
            brandFontTypeFace = t;
            return this;
        }

        public Builder setShowActionButton(boolean b) {
            showActionButton = b;
            return this;
        }

        /**
         * The three setters here ignore their argument, so the built StyleParams keeps only the
         * font and the action-button flag.
         */
        public Builder setShowDialogFrame(boolean b) {
            return this;
        }

        public Builder setRegionClick(boolean b) {
            return this;
        }

        public Builder setShowDownloadInfo(boolean b) {
            return this;
        }

        public StyleParams build() {
            return new StyleParams(this);
        }
    }
}
