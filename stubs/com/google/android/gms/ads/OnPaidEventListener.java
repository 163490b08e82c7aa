// Plain stand-in for the Google Mobile Ads SDK (no ad server): paid-event listener.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
