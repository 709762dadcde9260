// Stand-in for the ad SDK's AdRequest: no ad server is called. It only carries a request to loadAd.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
