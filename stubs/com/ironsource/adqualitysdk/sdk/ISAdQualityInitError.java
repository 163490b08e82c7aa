// Plain stand-in for the IronSource Ad Quality SDK (not served by any registry): init error kinds.
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityInitError {
}
