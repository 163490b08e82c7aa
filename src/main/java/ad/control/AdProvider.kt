package ad.control

import strings.StringDecoder
import android.app.Activity

abstract class AdProvider {
    fun findRequest(type: String): AdRequest2? {
        return when (type) {
            StringDecoder.decode("", "") -> createRequest()
            StringDecoder.decode("", "") -> {
                preload()
                null
            }
            StringDecoder.decode("", "") -> createAltRequest()
            StringDecoder.decode("", "") -> {
                reset()
                null
            }
            StringDecoder.decode("", "") -> createFallbackRequest()
            StringDecoder.decode("", "") -> {
                destroy()
                null
            }
            else -> null
        }
    }
    abstract fun createRequest(): AdRequest2?
    abstract fun createFallbackRequest(): AdRequest2?
    abstract fun createAltRequest(): AdRequest2?
    abstract fun preload()
    abstract fun showAd(activity: Activity, placement: String)
    abstract fun isReady(): Boolean
    abstract fun reset()
    abstract fun destroy()
}
