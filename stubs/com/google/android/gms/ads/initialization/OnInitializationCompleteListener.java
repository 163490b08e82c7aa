// Plain stand-in for the Google Mobile Ads SDK (no ad server): init listener.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
