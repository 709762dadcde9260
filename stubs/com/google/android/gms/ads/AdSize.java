// Stand-in for the ad SDK's AdSize: only the banner size that the app asks for.
package com.google.android.gms.ads;

public final class AdSize {

    /** A 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
