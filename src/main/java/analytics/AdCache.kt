/*
 * Wraps one private SharedPreferences file in a singleton that is created on first use from the
 * SDK's application context. Reads give 0 or 0f for a missing key. Every write goes through apply,
 * so the new value is visible at once in memory while the disk write is queued.
 */
package analytics

import ad.callback.AdSdk
import android.content.Context
import android.content.SharedPreferences

/** The SDK's one preferences store: counters, flags, ids and accumulated revenue. */
class AdCache private constructor(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getInt(key: String): Int = prefs.getInt(key, 0)

    /**
     * The value comes before the key here and in putFloat and saveFlag, unlike putString.
     */
    fun putInt(value: Int, key: String) {
        prefs.edit().putInt(key, value).apply()
    }

    fun getFloat(key: String): Float = prefs.getFloat(key, 0f)

    fun putFloat(value: Float, key: String) {
        prefs.edit().putFloat(key, value).apply()
    }

    fun saveFlag(value: Boolean, key: String) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    companion object {
        const val PREFS_NAME = "ad_lib_prefs"
        const val SHOWN_COUNT_KEY = "shown_count"
        const val CLICK_COUNT_KEY = "click_count"
        const val KEY_AD_ALL_SHOW = "ad_all_show"

        @Volatile
        private var instance: AdCache? = null

        @JvmStatic
        fun getInstance(): AdCache {
            // The volatile field lets the fast path skip the lock, and the second check inside the
            // lock stops two threads from each building an instance.
            return instance ?: synchronized(this) {
                instance ?: AdCache(AdSdk.getApplication()).also { instance = it }
            }
        }
    }
}
