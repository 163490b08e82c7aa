/*
 * Keeps the device's advertising id in memory, looking it up from Google Play services on a
 * background coroutine and saving it to AdCache preferences so later reads can fall back to the
 * stored copy. A successful lookup sets the field, persists non-empty ids and then calls
 * TrackingHelper.login. getAdvertisingId reloads from preferences whenever the field is null or
 * empty.
 */
package analytics

import strings.StringDecoder
import android.app.Application
import android.text.TextUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdIdHolder {
    internal var advertisingId: String?=null

    // Falls back to the stored id when none has been fetched yet
    fun getAdvertisingId(): String? {
        // isEmpty treats null and "" alike, so an empty in-memory id also triggers the reload from
        // preferences.
        if (TextUtils.isEmpty(advertisingId)){
            advertisingId= AdCache.getInstance()
                        .prefs.getString(StringDecoder.decode("", ""), null)
        }
        return advertisingId
    }

    fun setAdvertisingId(adId: String?) {
        advertisingId = adId
    }

    fun fetchAdvertisingId(context: Application) {
       // A new scope is created on every call and its Job is not kept, so repeated calls start
       // independent lookups.
       CoroutineScope(Dispatchers.IO).launch (Dispatchers.IO){
            var adInfo: AdvertisingIdClient.Info? = null
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: IOException) {
                Logger.logDefault(StringDecoder.decode("", ""))
            } catch (e: GooglePlayServicesNotAvailableException) {
                Logger.logDefault(StringDecoder.decode("", ""))
            } catch (e: Exception) {
                Logger.logDefault(StringDecoder.decode("", "")+e)
            }
            // On any caught failure adInfo stays null, leaving the field and stored value
            // unchanged and skipping login.
            if (adInfo != null) {
                advertisingId= adInfo.id
                Logger.logDefault(StringDecoder.decode("", "")+advertisingId+StringDecoder.decode("", ""))
                // The field takes the id even when it is empty, but only a non-empty id is written
                // to preferences.
                if (!TextUtils.isEmpty(advertisingId)) {
                   AdCache.getInstance().putString(StringDecoder.decode("", ""), advertisingId)
                }
                // Login runs after every successful lookup, including one that returned an empty
                // id.
                TrackingHelper.login()
            }
       }

    }

}
