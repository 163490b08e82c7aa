package ad.control

import strings.StringDecoder
import ad.ironsource.IronSourceAdapter
import app.ads.AdManager

class AdTypeResolver {
    fun getProvider(adType: String): AdProvider? {
        return when {
            adType == StringDecoder.decode("", "") -> AdManager
            adType == StringDecoder.decode("", "") -> IronSourceAdapter
            else -> null
        }
    }
}
