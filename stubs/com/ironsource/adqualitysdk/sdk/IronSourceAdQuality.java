// Plain stand-in for the IronSource Ad Quality SDK (not served by any registry): init reports success.
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IronSourceAdQuality {
    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();

    private IronSourceAdQuality() {}

    public static IronSourceAdQuality getInstance() { return INSTANCE; }

    public void initialize(Context context, String appKey, ISAdQualityConfig config) {
        ISAdQualityInitListener l = config == null ? null : config.getAdQualityInitListener();
        if (l != null) new Handler(Looper.getMainLooper()).post(l::adQualitySdkInitSuccess);
    }
}
