/*
 * Loads one IronSource banner for the current activity and, once the SDK reports it loaded,
 * attaches it to the activity's content view. load rejects repeat or overlapping requests and
 * destroys any earlier layout before creating a new one. It then wires a LevelPlayBannerListener
 * that updates the shared status and loaded flag, and starts the SDK load on AdExecutor. A
 * successful load leads straight into display, which posts the view insertion to the content view.
 * A failed load goes to removeBanner, which detaches and destroys shown banner layouts.
 */
package ad.ironsource

import strings.StringDecoder
import ad.callback.AdManager
import ad.callback.AdSdk
import ad.control.AdRequest2
import ad.control.AdCallbackListener
import ad.control.AdState
import ad.control.AdRequest2.Companion.millisToSeconds
import analytics.AdExecutor
import analytics.Logger
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener

class BannerAd : AdRequest2() {
    /**
     * The layout from the latest load. It is replaced on each load and set to null by
     * removeBanner.
     */
    private var banner: IronSourceBannerLayout? = null
    /**
     * Changed only by the listener callbacks and removeBanner. Together with banner it decides
     * isLoaded.
     */
    private var loaded = false

    override fun load(adId: String?, callback: AdCallbackListener?) {
        this.adId = adId
        listener = callback
        // isLoaded also sets status to READY, so a banner that has already loaded is not requested
        // again.
        if (isLoaded()) {
            Logger.logDefault(StringDecoder.decode("", ""))
            return
        }
        if (status == AdState.LOADING) {
            Logger.logDefault(StringDecoder.decode("", ""))
            return
        }
        // Elapsed time is measured from loadTimeMillis. For example, a load started at 1000 ms and
        // reported at 3500 ms passes 2500 ms to millisToSeconds.
        postStart()
        status = AdState.LOADING
        loadTimeMillis = System.currentTimeMillis()
        val act = AdSdk.currentActivity.get()
        // Without a live activity no layout can be created, so status returns to IDLE and the
        // caller gets a load failure at once.
        if (act == null) {
            cancelTimer()
            status = AdState.IDLE
            callback?.reportAdLoadFailed(999999, StringDecoder.decode("", ""))
            return
        }

        val size = ISBannerSize.BANNER
        size.setAdaptive(false)
        // The previous layout is destroyed first, so the SDK is not left holding an old banner.
        banner?.let { IronSource.destroyBanner(it) }
        val layout = IronSource.createBanner(act, size)
        if (layout == null) {
            callback?.reportAdLoadFailed(null, StringDecoder.decode("", ""))
            return
        }

        banner = layout
        // These callbacks use the callback passed to this call, while display and removeBanner use
        // the listener field.
        layout.setLevelPlayBannerListener(object : LevelPlayBannerListener {
            override fun onAdLoaded(info: AdInfo?) {
                loaded = true
                cancelTimer()
                status = AdState.READY
                callback?.reportAdLoaded(this@BannerAd, millisToSeconds(System.currentTimeMillis() - loadTimeMillis))
                // Reset so that any later duration is measured from this moment.
                loadTimeMillis = System.currentTimeMillis()
                // Display runs automatically, but it still does nothing unless
                // AdManager.bannerVisible is true.
                display(StringDecoder.decode("", ""))
            }

            override fun onAdLoadFailed(e: IronSourceError?) {
                loaded = false
                cancelTimer()
                status = AdState.IDLE
                removeBanner()
                callback?.reportAdLoadFailed(e?.errorCode, e?.errorMessage)
                loadTimeMillis = System.currentTimeMillis()
            }

            override fun onAdClicked(info: AdInfo?) {
                callback?.reportAdClick(StringDecoder.decode("", ""))
            }

            override fun onAdScreenPresented(info: AdInfo?) {
                callback?.dispatchAdShow(StringDecoder.decode("", ""))
            }

            override fun onAdScreenDismissed(info: AdInfo?) {
            }

            // Leaving the application is reported as a close with the reward flag set to false.
            override fun onAdLeftApplication(info: AdInfo?) {
                loaded = false
                status = AdState.IDLE
                callback?.dispatchAdClose(false, StringDecoder.decode("", ""))
            }
        })

        // The lambda reads the banner field when the executor runs it, not the local layout.
        AdExecutor.execute { IronSource.loadBanner(this.banner) }
        callback?.reportAdLoadStart()
    }

    override fun display(placement: String) {
        if (!AdManager.bannerVisible) return

        val act = AdSdk.currentActivity.get()
        if (act == null) return

        if (isLoaded()) {
            val bannerView = banner ?: return
            // A banner that is already on screen is left as it is, so repeated calls do nothing.
            if (bannerView.isShown) return
            val content = act.findViewById<ViewGroup>(android.R.id.content) ?: return

            // Posting defers the view changes to the content view's UI thread.
            content.post {
                val adParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // A bannerLocation of 0 anchors the banner to the bottom; any other value anchors
                // it to the top.
                adParams.gravity = if (AdManager.bannerLocation == 0) Gravity.BOTTOM else Gravity.TOP
                banner?.layoutParams = adParams

                banner?.setBackgroundColor(Color.WHITE)

                // The banner field is read again inside the post because a new load or
                // removeBanner may have changed it. A layout that already has a parent is not
                // added a second time.
                if (banner?.parent == null) {
                    val current = banner
                    if (current != null) {
                        content.addView(current)
                        listener?.dispatchAdShow(placement)
                        Logger.logDefault(StringDecoder.decode("", ""))
                        return@post
                    }
                }
                Logger.logDefault(StringDecoder.decode("", ""))
            }
        }
    }

    override fun reload() {
        load(adId, listener)
    }


    /**
     * This can only raise status to READY; it never lowers it.
     */
    override fun isLoaded(): Boolean {
        val ready = banner != null && loaded
        if (ready) {
            status = AdState.READY
        }
        return ready
    }

    /**
     * Searches the content view's children instead of using the banner field. Each shown
     * IronSource layout is removed, destroyed and reported as closed, and the field is cleared.
     */
    override fun removeBanner() {

        val act = AdSdk.currentActivity.get()

        if (act == null) return

        val content = act.findViewById<ViewGroup>(android.R.id.content) ?: return

        content.post {
            for (child in content.children) {
                if (child is IronSourceBannerLayout && child.isShown) {

                    content.removeView(child)
                    IronSource.destroyBanner(child)
                    loaded = false
                    status = AdState.IDLE
                    banner = null

                    listener?.dispatchAdClose(false, StringDecoder.decode("", ""))
                }
            }
        }

    }
}
