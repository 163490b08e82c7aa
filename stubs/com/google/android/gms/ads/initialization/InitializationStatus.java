// Plain stand-in for the Google Mobile Ads SDK (no ad server): init status (carries nothing).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    public InitializationStatus() {}
}
