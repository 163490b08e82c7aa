// Plain stand-in for the IronSource SDK (not served by any registry): banner size.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {}

    public void setAdaptive(boolean adaptive) {}
}
