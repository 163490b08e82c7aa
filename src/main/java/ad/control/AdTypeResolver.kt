/*
 * Maps an ad type string to the AdMobManager or IronSourceAdapter provider object, or null for any
 * other string.
 */
package ad.control

import strings.StringDecoder
import ad.ironsource.IronSourceAdapter
import app.ads.AdMobManager

class AdTypeResolver {
    fun getProvider(adType: String): AdProvider? {
        return when {
            adType == StringDecoder.decode("", "") -> AdMobManager
            adType == StringDecoder.decode("", "") -> IronSourceAdapter
            else -> null
        }
    }
}
