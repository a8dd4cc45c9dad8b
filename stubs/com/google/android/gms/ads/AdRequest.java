// Stand-in for Google Mobile Ads (an ad service is not rebuilt here): only what the app calls.
package com.google.android.gms.ads;

/** A request for an ad; there is no ad network, so it carries nothing. */
public class AdRequest {

    public static class Builder {
        /** Names a test device. */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
