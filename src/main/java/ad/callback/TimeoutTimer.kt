package ad.callback

import android.os.CountDownTimer

/** Adjust attribution that hasn't come in time: marks the wait handled and tells the host. */
class TimeoutTimer : CountDownTimer(10000L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        AdSdk.markTimeoutHandled()
        AdSdk.callBack?.onAdjustCallBack(false)
    }
}
