/*
 * Loads one ad unit through the ad network named in its config and, while the user waits on a
 * loading screen, limits that wait with a ten-second countdown. load finds the network's provider
 * in AdManager, takes its request for this unit and starts it with a relay. updatePlacement later
 * shows a ready ad or reloads it. The loading and timedOut flags and the timer are shared between
 * these calls and the countdown.
 */
package ad.control

import strings.StringDecoder
import ad.callback.AdEventForwarder
import ad.callback.AdManager
import ad.callback.AdSdk
import analytics.AdExecutor
import analytics.Logger
import android.os.CountDownTimer
import com.example.ad_lib.ad.SplashManager
import com.example.ad_lib.sdk.bean.AdConfigBean

internal class AdLoader(
    internal val adUnitId: String,
    internal var placement: String,
    private val config: AdConfigBean?
) {
    internal var adapter: AdRequest2? = null
    internal var timer: TimeoutTimer? = null
    internal var failureCount: Double = 0.0
    internal var timedOut: Boolean = false
    internal var loading: Boolean = false
    /**
     * Set by load and read by the countdown, so a timeout is reported to the forwarder of the most
     * recent load.
     */
    private var listener: AdCallbackListener? = null

    fun load(forwarder: AdEventForwarder, showLoading: Boolean) {
        loading = showLoading
        listener = forwarder
        val network = config?.business
        if (network == null) {
            if (showLoading)
                // Without a network name nothing loads; the placement goes with the failure only
                // when a loading wait is shown.
                forwarder.dispatchShowFailure(999999, StringDecoder.decode("", ""), placement)
            else
                forwarder.dispatchShowFailure(999999, StringDecoder.decode("", ""))

            Logger.logDefault(StringDecoder.decode("", ""))
            return
        }
        val adPosition = config?.adPosition
        val instance = AdManager.adInstances[network]
        if (instance == null) {
            if (showLoading)
                forwarder.dispatchShowFailure(999999, StringDecoder.decode("", "") + network, placement)
            else
                forwarder.dispatchShowFailure(999999, StringDecoder.decode("", "") + network)

            Logger.logDefault(StringDecoder.decode("", "") + network)
            return
        }

        adapter = instance.findRequest(adUnitId)
        val relay = AdCallbackRelay(network, this, forwarder)

        // Only loads the user waits on get a countdown; background loads have no timeout.
        if (showLoading) scheduleTimer()

        adapter?.load(adPosition!!, relay)
    }

    fun isAdapterReady(): Boolean = adapter?.isLoaded() == true

    fun markTimedOut() {
        timedOut = true
    }

    fun isTimedOut(): Boolean = timedOut

    fun getFailures(): Double = failureCount

    fun setFailures(value: Double) {
        failureCount = value
    }

    /**
     * Posted to the main thread, so the timer is built on the main looper and its callbacks run
     * there, whichever thread called load.
     */
    fun scheduleTimer() {
        AdExecutor.post {
            startTimer()
        }
    }

    fun cancelTimer() {
        timer?.cancel()
    }

    fun updatePlacement(newPlacement: String) {
        placement = newPlacement
        // A ready ad is shown at once and the pending countdown stopped; otherwise the countdown
        // restarts and the request reloads.
        if (adapter != null && isAdapterReady()) {
            loading = false
            timer?.cancel()
            adapter?.display(newPlacement)
        } else {
            scheduleTimer()
            loading = true
            adapter?.reload()
        }
    }

    private fun startTimer() {
        // Clearing the flag and cancelling any old timer first keeps one countdown per loader, so
        // a restart doesn't leave an earlier timeout to fire.
        timedOut = false
        timer?.cancel()
        timer = TimeoutTimer()
        timer?.start()
    }

    // Reports a failure when no ad has been shown within ten seconds
    internal inner class TimeoutTimer() : CountDownTimer(10000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            loading = false
            markTimedOut()
            listener?.dispatchShowFailure(999999, StringDecoder.decode("", ""), placement)
            AdSdk.postDismissDialog()
            if (placement == StringDecoder.decode("", "")) SplashManager.updatePlacement(true, StringDecoder.decode("", ""))
        }
    }
}
