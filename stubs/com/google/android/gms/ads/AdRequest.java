/*
 * Stand-in for the ad network's request, which can't run here: with no network to ask, it carries
 * nothing, and a test device changes nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
