// Plain stand-in for the Adjust SDK (not served by any registry): configuration holder.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    private OnAttributionChangedListener onAttributionChangedListener;

    /**
     * This stub drops the context, app token and environment, which Adjust's own config keeps.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {}

    public void setLogLevel(LogLevel logLevel) {}

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }

    public OnAttributionChangedListener getOnAttributionChangedListener() {
        return onAttributionChangedListener;
    }
}
