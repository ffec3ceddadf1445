// Stand-in for the Baidu Mobads SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
    public final int dlDialogType;
    public final int dlDialogAnimStyle;

    private BDDialogParams(Builder b) {
        dlDialogType = b.dlDialogType;
        dlDialogAnimStyle = b.dlDialogAnimStyle;
    }

    public static class Builder {
        private int dlDialogType;
        private int dlDialogAnimStyle;

        public Builder setDlDialogType(int type) {
            dlDialogType = type;
            return this;
        }

        public Builder setDlDialogAnimStyle(int style) {
            dlDialogAnimStyle = style;
            return this;
        }

        public BDDialogParams build() {
            return new BDDialogParams(this);
        }
    }
}
