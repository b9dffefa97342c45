/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): the parameters of a feed request (the
 * download confirm policy), kept as given.
 */
package com.baidu.mobads.sdk.api;

public class RequestParameters {

    private final int downloadAppConfirmPolicy;

    private RequestParameters(int downloadAppConfirmPolicy) {
        this.downloadAppConfirmPolicy = downloadAppConfirmPolicy;
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;

        public Builder downloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(downloadAppConfirmPolicy);
        }
    }
}
