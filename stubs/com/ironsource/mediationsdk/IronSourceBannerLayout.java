// Plain stand-in for the IronSource SDK (not served by any registry): an empty banner view.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private LevelPlayBannerListener listener;
    private boolean destroyed;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) { this.listener = listener; }

    public LevelPlayBannerListener getLevelPlayBannerListener() { return listener; }

    public boolean isDestroyed() { return destroyed; }

    void destroy() {
        destroyed = true;
        listener = null;
    }
}
