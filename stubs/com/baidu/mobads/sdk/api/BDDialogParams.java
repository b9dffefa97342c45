/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): the download dialog settings (type and
 * animation style), kept as given.
 */
package com.baidu.mobads.sdk.api;

public class BDDialogParams {

    private final int dlDialogType;
    private final int dlDialogAnimStyle;

    private BDDialogParams(int dlDialogType, int dlDialogAnimStyle) {
        this.dlDialogType = dlDialogType;
        this.dlDialogAnimStyle = dlDialogAnimStyle;
    }

    public static class Builder {
        private int dlDialogType;
        private int dlDialogAnimStyle;

        public Builder setDlDialogType(int dlDialogType) {
            this.dlDialogType = dlDialogType;
            return this;
        }

        public Builder setDlDialogAnimStyle(int dlDialogAnimStyle) {
            this.dlDialogAnimStyle = dlDialogAnimStyle;
            return this;
        }

        public BDDialogParams build() {
            return new BDDialogParams(dlDialogType, dlDialogAnimStyle);
        }
    }
}
