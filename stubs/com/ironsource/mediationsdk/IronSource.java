// Plain stand-in for the IronSource SDK (not served by any registry): no ad server; loads succeed and ads close right away.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps interstitial and rewarded readiness in static flags: a load sets its flag and posts a
 * ready callback to the main looper, and a show clears it and posts open, success or reward, then
 * close, unlike IronSource, which fetches and shows network ads.
 */
public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    /** Impression listeners; a host/test delivers its own ImpressionData to them. */
    public static final List<ImpressionDataListener> impressionDataListeners = new ArrayList<>();

    private static LevelPlayInterstitialListener interstitialListener;
    private static boolean interstitialReady;
    private static LevelPlayRewardedVideoListener rewardedListener;
    private static boolean rewardedAvailable;

    private IronSource() {}

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void init(Context ctx, String appKey, InitializationListener l, AD_UNIT... units) {
        if (l != null) post(l::onInitializationComplete);
    }

    /**
     * Always gives null here, with no advertising-id lookup as IronSource performs.
     */
    public static String getAdvertiserId(Context ctx) { return null; }

    public static void setUserId(String userId) {}

    public static void shouldTrackNetworkState(Context ctx, boolean track) {}

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionDataListeners.add(listener);
    }

    // Interstitial

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        // Ready at once with no request, so onAdLoadFailed is never called here.
        interstitialReady = true;
        LevelPlayInterstitialListener l = interstitialListener;
        if (l != null) post(() -> l.onAdReady(new AdInfo()));
    }

    public static boolean isInterstitialReady() { return interstitialReady; }

    public static void showInterstitial() {
        LevelPlayInterstitialListener l = interstitialListener;
        if (interstitialReady) {
            interstitialReady = false;
            if (l == null) return;
            AdInfo info = new AdInfo();
            post(() -> {
                l.onAdOpened(info);
                l.onAdShowSucceeded(info);
                l.onAdClosed(info);
            });
        } else if (l != null) {
            post(() -> l.onAdShowFailed(new IronSourceError(509, "No ads to show"), null));
        }
    }

    // Rewarded video

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void loadRewardedVideo() {
        rewardedAvailable = true;
        LevelPlayRewardedVideoListener l = rewardedListener;
        if (l != null) post(() -> l.onAdAvailable(new AdInfo()));
    }

    public static boolean isRewardedVideoAvailable() { return rewardedAvailable; }

    public static void showRewardedVideo() {
        LevelPlayRewardedVideoListener l = rewardedListener;
        if (rewardedAvailable) {
            rewardedAvailable = false;
            if (l == null) return;
            AdInfo info = new AdInfo();
            post(() -> {
                l.onAdOpened(info);
                l.onAdRewarded(new Placement(), info);
                l.onAdClosed(info);
            });
        } else if (l != null) {
            post(() -> l.onAdShowFailed(new IronSourceError(509, "No ads to show"), null));
        }
    }

    // Banner

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout layout) {
        post(() -> {
            LevelPlayBannerListener l = layout.getLevelPlayBannerListener();
            if (l != null) l.onAdLoaded(new AdInfo()); // none once destroyed
        });
    }

    public static void destroyBanner(IronSourceBannerLayout layout) {
        layout.destroy();
    }
}
