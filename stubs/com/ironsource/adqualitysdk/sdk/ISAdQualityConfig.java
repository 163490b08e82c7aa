// Plain stand-in for the IronSource Ad Quality SDK (not served by any registry): config values.
package com.ironsource.adqualitysdk.sdk;

public class ISAdQualityConfig {
    private final boolean testMode;
    private final ISAdQualityInitListener adQualityInitListener;

    private ISAdQualityConfig(boolean testMode, ISAdQualityInitListener adQualityInitListener) {
        this.testMode = testMode;
        this.adQualityInitListener = adQualityInitListener;
    }


    public ISAdQualityInitListener getAdQualityInitListener() { return adQualityInitListener; }

    public static class Builder {
        private boolean testMode;
        private ISAdQualityInitListener listener;

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder setAdQualityInitListener(ISAdQualityInitListener listener) {
            this.listener = listener;
            return this;
        }

        public ISAdQualityConfig build() { return new ISAdQualityConfig(testMode, listener); }
    }
}
