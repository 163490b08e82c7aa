// Plain stand-in for the Adjust SDK (not served by any registry): keeps the config, records
// tracked events/ad revenues locally (no server), and hands out an attribution only after a
// host/test calls receiveAttribution(...).
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static final List<AdjustAdRevenue> trackedAdRevenues = new ArrayList<>();

    private static AdjustConfig config;
    private static AdjustAttribution attribution;

    private Adjust() {}

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    /** Host/test hook: stores the attribution and posts the config's listener on the main looper. */
    public static void receiveAttribution(AdjustAttribution a) {
        attribution = a;
        OnAttributionChangedListener listener = config == null ? null : config.getOnAttributionChangedListener();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAttributionChanged(a));
        }
    }

    public static void onResume() {}

    public static void onPause() {}

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        trackedAdRevenues.add(adRevenue);
    }
}
