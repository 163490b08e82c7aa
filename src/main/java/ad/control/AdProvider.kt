/*
 * Base for an ad network provider. findRequest turns a type string into a new banner, interstitial
 * or rewarded-video request, or runs preload, reset or destroy and returns null. It also returns
 * null for any unmatched string.
 */
package ad.control

import strings.StringDecoder
import android.app.Activity

abstract class AdProvider {
    /**
     * The first matching branch wins, so callers cannot tell a lifecycle action from an unknown
     * type by the null result.
     */
    fun findRequest(type: String): AdRequest2? {
        return when (type) {
            StringDecoder.decode("", "") -> createBanner()
            StringDecoder.decode("", "") -> {
                preload()
                null
            }
            StringDecoder.decode("", "") -> createRewardedVideo()
            StringDecoder.decode("", "") -> {
                reset()
                null
            }
            StringDecoder.decode("", "") -> createInterstitial()
            StringDecoder.decode("", "") -> {
                destroy()
                null
            }
            else -> null
        }
    }
    abstract fun createBanner(): AdRequest2?
    abstract fun createInterstitial(): AdRequest2?
    abstract fun createRewardedVideo(): AdRequest2?
    abstract fun preload()
    abstract fun initialize(activity: Activity, appKey: String)
    abstract fun isReady(): Boolean
    abstract fun reset()
    abstract fun destroy()
}
