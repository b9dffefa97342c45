/*
 * Stand-in for the KS ad SDK (com.kwad.sdk): an ad request (position id, view size, number of ads),
 * made by a builder.
 */
package com.kwad.sdk.api;

public class KsScene {

    private final long posId;
    final int width;
    final int height;
    final int adNum;

    private KsScene(Builder builder) {
        posId = builder.posId;
        width = builder.width;
        height = builder.height;
        adNum = builder.adNum;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;
        private int width;
        private int height;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
