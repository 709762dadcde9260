// Stand-in for the ad SDK's initialization status: the stand-in has nothing to report.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
