// Plain stand-in for the Google Mobile Ads SDK (no ad server): load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
