// Stand-in for Google Play Billing (see README, stubs/): the response code of a billing call.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    private BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int responseCode;

        private Builder() {
        }

        public Builder setResponseCode(int code) {
            responseCode = code;
            return this;
        }

        public BillingResult build() {
            return new BillingResult(responseCode);
        }
    }
}
