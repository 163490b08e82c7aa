// Plain stand-in for the IronSource Ad Quality SDK (not served by any registry): the init listener.
package com.ironsource.adqualitysdk.sdk;

/**
 * Keeps only the init listener; the builder drops the test-mode flag, which IronSource Ad Quality
 * records.
 */
public class ISAdQualityConfig {
    private final ISAdQualityInitListener adQualityInitListener;

    private ISAdQualityConfig(ISAdQualityInitListener adQualityInitListener) {
        this.adQualityInitListener = adQualityInitListener;
    }

    public ISAdQualityInitListener getAdQualityInitListener() { return adQualityInitListener; }

    public static class Builder {
        private ISAdQualityInitListener listener;

        public Builder setTestMode(boolean testMode) {
            return this;
        }

        public Builder setAdQualityInitListener(ISAdQualityInitListener listener) {
            this.listener = listener;
            return this;
        }

        public ISAdQualityConfig build() { return new ISAdQualityConfig(listener); }
    }
}
