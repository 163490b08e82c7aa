// Plain stand-in for the IronSource SDK (not served by any registry): ad info (carries nothing).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    public AdInfo() {}
}
