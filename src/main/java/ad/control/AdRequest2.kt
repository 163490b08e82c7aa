/*
 * Base for one ad request, holding its status, listener, load time and adId, plus a 60-second
 * timeout that drops a request still LOADING back to IDLE. postStart runs startTimer on
 * AdExecutor, which cancels any earlier timer first, so each request has at most one countdown.
 */
package ad.control

import strings.StringDecoder
import analytics.AdExecutor
import analytics.Logger
import android.os.CountDownTimer
import kotlin.math.roundToInt

abstract class AdRequest2 {
    var timer: AdRequestTimeout? = null
    var status: AdState = AdState.IDLE
    var listener: AdCallbackListener? = null
    var loadTimeMillis: Long = 0L
    var adId: String? = null
    abstract fun load(adId: String?, callback: AdCallbackListener?)
    abstract fun display(placement: String)
    abstract fun isLoaded(): Boolean
    abstract fun reload()
    open fun removeBanner() {}
    class AdRequestTimeout(
        private val request: AdRequest2
    ) : CountDownTimer(60000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {}
        /**
         * Checking status first leaves a request that already loaded or failed unchanged.
         */
        override fun onFinish() {
            if (request.status == AdState.LOADING) {
                Logger.log(
                    Logger.TAG,
                    StringDecoder.decode(
                        "", ""
                    )
                )
                request.status = AdState.IDLE
            }
        }
    }
    fun postStart() {
        AdExecutor.execute {
            startTimer(this)
        }
    }
    fun cancelTimer() {
        timer?.cancel()
    }
    companion object {
        @JvmStatic
        fun startTimer(request: AdRequest2) {
            request.timer?.cancel()
            request.timer = AdRequestTimeout(request).also {
                it.start()
            }
        }
        @JvmStatic
        fun millisToSeconds(ms: Long): Float {
            val clampedMs = if (ms < 0L) 0L else ms
            val seconds = clampedMs / 1000.0f
            return (seconds * 100.0f).roundToInt() / 100.0f
        }
    }
}
