/*
 * Loads and shows a Google Mobile Ads app open ad for a unit id, reporting each lifecycle step to
 * the AdCallbackListener held by the AdRequest2 base class. load stores the id and listener, then
 * starts the request. On success it keeps the ad and its load time and hooks paid-event revenue
 * into tracking and Adjust. display shows the stored ad only while isLoaded holds, and drops it
 * once it is dismissed or fails to show.
 */
package app.ads

import ad.callback.AdSdk
import ad.control.AdCallbackListener
import ad.control.AdRequest2
import analytics.EventType
import analytics.TrackingHelper
import android.app.Application
import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import strings.StringDecoder

class AppOpenAdHolder : AdRequest2() {

    private var ad: AppOpenAd? = null
    private var loadTime: Long = 0

    /**
     * Does nothing when no activity is current or the ad is missing or stale. The callback is
     * attached before show so every show event reaches the listener.
     */
    override fun display(adId: String) {
        val ref = AdSdk.getCurrentActivityRef()
        val activity = ref.get()
        if (activity != null && isLoaded()) {
            ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Clearing the ad makes isLoaded false, so the same ad is never shown twice
                    // without a new load.
                    ad = null
                    listener?.dispatchAdClose(true, adId)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    ad = null
                    listener?.dispatchShowFailure(adError.code, adError.message, adId)
                }

                override fun onAdClicked() {
                    listener?.reportAdClick(adId)
                }

                override fun onAdImpression() { listener?.reportAdImpression(adId) }

                override fun onAdShowedFullScreenContent() { listener?.dispatchAdShow(adId) }
            }
            ad?.show(activity)
        }
    }

    // A loaded app open ad is considered stale after four hours
    override fun isLoaded(): Boolean {
        // 4 * 3_600_000 = 14,400,000 ms. An ad loaded at time 0 still counts as loaded at
        // 14,399,999 ms but not at 14,400,000 ms.
        return ad != null && Date().time - loadTime < (4 * 3_600_000)
    }

    override fun load(adId: String?, listener: AdCallbackListener?) {
        if(TextUtils.isEmpty(adId)) {
            listener?.reportAdLoadFailed()
            TrackingHelper.trackEventWithType(EventType.LOAD_FAIL, null, 999999, StringDecoder.decode("", ""), null)
            return
        }

        // loadTimeMillis times the request for the listener reports, while loadTime, set only on
        // success, drives the staleness check.
        loadTimeMillis = System.currentTimeMillis()
        this.adId = adId
        // Inside this method the parameter listener shadows the field, so the callbacks below
        // report to the listener passed in.
        this.listener = listener
        val request = AdRequest.Builder().build()
        val app: Application = AdSdk.getApplication()

        AppOpenAd.load(
            app, adId!!, request, object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    this@AppOpenAdHolder.ad = ad
                    this@AppOpenAdHolder.ad?.setOnPaidEventListener { value ->
                        val source = StringDecoder.decode("", "")
                        // valueMicros is in millionths of the currency unit. For example,
                        // 2,500,000 micros gives 2.5 for Adjust and 2500.0 for trackDetailed.
                        TrackingHelper.trackDetailed(value.valueMicros / 1E06 * 1000, 4, source, StringDecoder.decode("", ""))
                        AdMobManager.logAdRevenue(value)
                        val loadedAdapterResponseInfo = this@AppOpenAdHolder.ad?.responseInfo?.loadedAdapterResponseInfo
                        val revenue = AdjustAdRevenue(StringDecoder.decode("", ""))
                        revenue.setRevenue(value.valueMicros / 1E06, value.currencyCode)
                        // The field is read when the payment event arrives, and the fallback name
                        // is used when no adapter info is available.
                        revenue.setAdRevenueNetwork(loadedAdapterResponseInfo?.adSourceName ?: StringDecoder.decode("", ""))
                        Adjust.trackAdRevenue(revenue)
                    }
                    loadTime = Date().time
                    listener?.reportAdLoaded(this@AppOpenAdHolder, AdRequest2.millisToSeconds(System.currentTimeMillis() - loadTimeMillis))
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    listener?.reportAdLoadFailed(loadAdError.code, loadAdError.message, AdRequest2.millisToSeconds(System.currentTimeMillis() - loadTimeMillis))
                }
            })
            listener?.reportAdLoadStart()
    }

    override fun reload() {}
}
