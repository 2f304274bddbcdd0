// Stand-in for Google Mobile Ads' AdRequest, which is not served: a request carries nothing, as
// the stand-in ads always fill.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
