/*
 * Keeps ad configuration in one process-wide object. fetchConfig requests a JSON document over
 * HTTP and stores one nested object from it as rawConfig. It then passes that text to a series of
 * parse methods, and each one copies one array or number into a public field. A failed request
 * reports to AdSdk.callBack, or sets loaded when there is no callback, and then schedules a retry
 * with a growing delay. The reward and interstitial type getters fall back to the bundled asset
 * text while their fields are still null. requestInFlight and lastFetchTime together stop
 * overlapping requests and requests made too often.
 */
package app.config

import strings.StringDecoder
import ad.callback.AdSdk
import analytics.AdExecutor
import analytics.JsonParser
import analytics.Logger
import analytics.TrackingHelper
import android.content.Context
import com.example.ad_lib.ad.SplashManager
import com.example.ad_lib.sdk.bean.NativeIdBean
import com.example.ad_lib.sdk.bean.NativeIdList
import com.example.ad_lib.sdk.bean.PromotionBean
import com.example.ad_lib.sdk.bean.PromotionWeightList
import com.example.ad_lib.sdk.bean.SplashIdBean
import com.example.ad_lib.sdk.bean.SplashIdList
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

object RemoteConfig {
    /**
     * Holds the text of the nested object from the last 200 response, or null when that response
     * lacked it; every parse call in onResponse reads this value.
     */
    var rawConfig: String? = null
    /**
     * The getter fills this lazily: while the field is null it parses the cached asset config, so
     * a list set by a fetch takes priority. If the asset lacks the array, the field stays null and
     * each read tries again.
     */
    var rewardTypeList: ArrayList<Int>? = null
        get() {
        if (field == null) parseRewardTypes(readAssetConfig())
        return field
    }
    /**
     * Uses the same lazy asset fallback as rewardTypeList, through parseInterstitialTypes.
     */
    var interstitialTypeList: ArrayList<Int>? = null
        get() {
        if (field == null) parseInterstitialTypes(readAssetConfig())
        return field
    }
    /**
     * Cache for readAssetConfig; once set, even to an empty string after a failed read, the asset
     * is never opened again.
     */
    private var assetContent: String? = null
    var interstitialRules: ArrayList<Int>? = null
    /**
     * Starts at 1, and parseLimits restores 1 whenever its value cannot be read.
     */
    var logSwitch = 1
    var cacheLimit = 0
    /**
     * Set only when a fetch finishes with no AdSdk.callBack registered; nothing here sets it back
     * to false.
     */
    var loaded = false
        private set
    var configValid = false
    /**
     * Time of the last 200 response; it starts at 0, so the first fetchConfig call always passes
     * the 30-minute check.
     */
    private var lastFetchTime = 0L
    private var requestInFlight = false
    var splashIdBeans: ArrayList<SplashIdBean>? = null
    /**
     * Counts consecutive failures and is kept as a Double so it can go straight into pow; a 200
     * response resets it to 0.
     */
    private var failureCount = 0.0
    var splashRules: ArrayList<Int>? = null
    var promotionBeans: ArrayList<PromotionBean>? = null
    var nativeIdBeans: ArrayList<NativeIdBean>? = null

    /**
     * Each phase may take 5 s and the whole call 10 s, so a stalled request reaches onFailure
     * within about 10 s.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .callTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Reads an integer array stored under a decoded key and replaces the list only if every step
     * succeeds. For example, [3, 1] becomes [3, 1]. A missing key, text that is not JSON, or an
     * element that is not an Int (such as 2.5) throws into the catch and keeps the old list.
     */
    fun parseInterstitialTypes(json: String?) {
        if (json.isNullOrEmpty()) {
            return
        }
        try {
            val ids = JSONObject(json).getJSONArray(StringDecoder.decode("", ""))
            val idList = ArrayList<Int>()
            for (i in 0 until ids.length()) idList.add(ids[i] as Int)
            interstitialTypeList = idList
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setInterstitialTypes(json: String?) {
        parseInterstitialTypes(json)
    }

    fun setRewardTypes(json: String?) {
        parseRewardTypes(json)
    }

    /**
     * Converts the array through JsonParser into entries and keeps only those with exactly two
     * elements. The first element becomes a Double and the second is stored as it is. The list is
     * sorted with PromotionComparator before it replaces promotionBeans; a null or empty parse
     * result leaves the previous list.
     */
    fun parsePromotionBeans(json: String?) {
        if (json.isNullOrEmpty()) {
            return
        }
        try {
            val objects = JsonParser.fromJson(
                JSONObject(json).getJSONArray(StringDecoder.decode("", "")).toString(),
                PromotionWeightList::class.java
            )
            if (objects.isNullOrEmpty()) {
                return
            }
            val beanList = ArrayList<PromotionBean>()
            for (obj in objects) {
                if (obj.size == 2) {
                    beanList.add(PromotionBean(obj[0].toDouble(), obj[1]))
                }
            }
            beanList.sortWith(PromotionComparator())
            promotionBeans = beanList
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun verifyWeightIds(json: String?) {
        if (json.isNullOrEmpty()) {
            return
        }

        try {
            val ids = JSONObject(json).getJSONArray(StringDecoder.decode("", ""))
            val idList = ArrayList<Int>()
            for (i in 0 until ids.length()) {
                idList.add(ids[i] as Int)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun verifyIdArray(json: String?) {
        if (json.isNullOrEmpty()) {
            return
        }
        try {
            val ids = JSONObject(json).getJSONArray(StringDecoder.decode("", ""))
            val idList = ArrayList<Int>()
            for (i in 0 until ids.length()) {
                idList.add(ids[i] as Int)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun markLoaded() {
        loaded = true
    }

    private fun endRequest() {
        requestInFlight = false
    }

    /**
     * Returns the installed package's versionName, or an empty string when that is null or the
     * lookup throws, so the query value is never null.
     */
    private fun getVersionName(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Joins the asset's lines with no separators, because readLine removes line breaks; for JSON
     * this loses nothing. If an IOException occurs, whatever text was read so far is cached and
     * returned.
     */
    fun readAssetConfig(): String? {
        if (assetContent == null) {
            val builder = StringBuilder()
            try {
                val reader = BufferedReader(
                    InputStreamReader(AdSdk.application.resources.assets.open(StringDecoder.decode("", "")))
                )
                var line: String?
                while ((reader.readLine().also { line = it }) != null) {
                    builder.append(line)
                }
                reader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            assetContent = builder.toString()
        }
        return assetContent
    }

    fun setInterstitialRules(json: String?) {
        parseInterstitialRules(json)
    }

    /**
     * Follows the same integer-array pattern as parseInterstitialTypes and stores the result in
     * interstitialRules.
     */
    fun parseInterstitialRules(json: String?) {
        if (json.isNullOrEmpty()) {
            return
        }
        try {
            val ids = JSONObject(json).getJSONArray(StringDecoder.decode("", ""))
            val idList = ArrayList<Int>()
            for (i in 0 until ids.length()) {
                idList.add(ids[i] as Int)
            }
            interstitialRules = idList
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called both by the rewardTypeList getter with asset text and by onResponse with rawConfig.
     */
    fun parseRewardTypes(json: String?) {
        if (json.isNullOrEmpty()) {
            return
        }
        try {
            val ids = JSONObject(json).getJSONArray(StringDecoder.decode("", ""))
            val idList = ArrayList<Int>()
            for (i in 0 until ids.length()) {
                idList.add(ids[i] as Int)
            }
            rewardTypeList = idList
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps entries with exactly two elements, turning the first into a Float, then sorts them
     * with NativeIdComparator; an empty result leaves nativeIdBeans as it was.
     */
    fun parseNativeIds(json: String?) {
        if (json.isNullOrEmpty()) {
            return
        }
        try {
            val values = JsonParser.fromJson(
                JSONObject(json).getJSONArray(StringDecoder.decode("", "")).toString(),
                NativeIdList::class.java
            )
            if (values.isNullOrEmpty()) {
                return
            }
            val beanList = ArrayList<NativeIdBean>()
            for (value in values) {
                if (value.size == 2) {
                    beanList.add(NativeIdBean(value[0].toFloat(), value[1]))
                }
            }
            beanList.sortWith(NativeIdComparator())
            nativeIdBeans = beanList
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works the same way as parseNativeIds, but builds SplashIdBean entries sorted with
     * SplashIdComparator.
     */
    fun parseSplashIds(json: String?) {
        if (json.isNullOrEmpty()) {
            return
        }
        try {
            val values = JsonParser.fromJson(
                JSONObject(json).getJSONArray(StringDecoder.decode("", "")).toString(),
                SplashIdList::class.java
            )
            if (values.isNullOrEmpty()) {
                return
            }
            val beanList = ArrayList<SplashIdBean>()
            for (value in values) {
                if (value.size == 2) {
                    beanList.add(SplashIdBean(value[0].toFloat(), value[1]))
                }
            }
            beanList.sortWith(SplashIdComparator())
            splashIdBeans = beanList
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun parseSplashRules(json: String?) {
        if (json.isNullOrEmpty()) {
            return
        }

        try {
            val ids = JSONObject(json).getJSONArray(StringDecoder.decode("", ""))
            val idList = ArrayList<Int>()
            for (i in 0 until ids.length()) {
                idList.add(ids[i] as Int)
            }
           splashRules = idList
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each value is read in its own try, so a missing first key does not block the second. On
     * failure each value goes back to its default (1 and 0), not to its previous value.
     * setLogEnabled runs only when the json is not empty.
     */
    fun parseLimits(json: String?) {
        if (json.isNullOrEmpty()) {
            return
        }
        try {
            logSwitch = JSONObject(json).getInt(StringDecoder.decode("", ""))
        } catch (e: Exception) {
            logSwitch = 1
            e.printStackTrace()
        }
        try {
            cacheLimit = JSONObject(json).getInt(StringDecoder.decode("", ""))
        } catch (e: Exception) {
            cacheLimit = 0
            e.printStackTrace()
        }
        TrackingHelper.setLogEnabled()
    }

    /**
     * The checks run in order: first the in-flight flag, then the 30-minute window.
     * requestInFlight is set only after both pass, and every exit must clear it, including the
     * early return when loadConfig has no requestConfig.
     */
    fun fetchConfig() {
        if (requestInFlight) {
            return
        }
        // Skip when the last successful fetch was less than 30 minutes ago
        if (System.currentTimeMillis() - lastFetchTime < 1800000L) {
            return
        }
        requestInFlight = true

        val config = AdSdk.loadConfig()?.requestConfig ?: return endRequest()
        val url = StringDecoder.decode("", "")

        // A HashMap keeps no key order, so the two query parameters may appear in either order.
        val params = HashMap<String?, String?>().apply {
            put(StringDecoder.decode("", ""), getVersionName(AdSdk.application))
            put(StringDecoder.decode("", ""), config.app_name.trim())
        }

        Logger.logDefault("${StringDecoder.decode("", "")}${getVersionName(AdSdk.application)}${StringDecoder.decode("", "")}${config.app_name.trim()}")
        val sb = StringBuilder()
        sb.append("$url?")
        if (params.isNotEmpty()) {
            for (key in params.keys) {
                sb.append(key).append(StringDecoder.decode("", "")).append(params[key]).append(StringDecoder.decode("", ""))
            }
        }

        // Drops the last character, which is the end of the last separator appended. Because
        // params always holds two entries, the '?' is never the character removed.
        sb.deleteCharAt(sb.length - 1)
        val requestUrl = sb.toString()
        val request = Request.Builder().url(requestUrl).get().build()

        // The delayed Runnable uses this to re-enter fetchConfig, which applies both checks again.
        // A failure does not change lastFetchTime.
        fun retryFetch() {
            fetchConfig()
        }

        // If SplashManager is still waiting for config and its last retry was less than 3 s ago,
        // the splash is shown now; if it has waited longer, the code only logs.
        fun checkWaitingSplash() {
            if (SplashManager.waitingConfig && System.currentTimeMillis() - SplashManager.lastRetryTime < 3000L) {
                Logger.log(Logger.TAG, StringDecoder.decode("", ""))
                SplashManager.tryShowSplash()
            } else if (SplashManager.waitingConfig) {
                Logger.log(Logger.TAG, StringDecoder.decode("", ""))
            }
        }

        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.logDefault("${StringDecoder.decode("", "")}${e.message}")
                // A failure marks the config invalid. Without a callback, loaded is set so waiting
                // code can go on; with one, the callback gets false and the asset text.
                configValid = false
                if (AdSdk.callBack == null) {
                    markLoaded()
                } else {
                    AdSdk.callBack?.onBMSConfigCallBack(false, readAssetConfig())
                }
                // Clears the flag before the retry is scheduled so that the retry passes the
                // in-flight check.
                endRequest()
                failureCount++
                // Exponential backoff in seconds, capped at 2^6
                val delay = TimeUnit.SECONDS.toMillis(
                    2.0.pow(
                        min(
                            6.0,
                            failureCount
                        )
                    ).toLong()
                )
                // The delay is 2^min(6, failures) seconds: failure 1 waits 2 s, failure 3 waits 8
                // s, and from failure 6 on every retry waits 64 s.
                AdExecutor.handler.postDelayed({ retryFetch() }, delay)
            }

            override fun onResponse(call: Call, response: Response) {
                // Clears the flag first so that every path through this method releases it.
                endRequest()
                if (response.code == 200) {
                    // Both values update on any 200 response, so even a body without the nested
                    // object starts a new 30-minute window.
                    lastFetchTime = System.currentTimeMillis()
                    failureCount = 0.0
                    val data = response.body?.bytes()
                    // A null body skips parsing, the callback and loaded.
                    if (data != null) {
                        val text = String(data)
                        rawConfig = try {
                            JSONObject(text).getJSONObject(StringDecoder.decode("", "")).toString()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }

                        // When rawConfig is null or empty the asset text is read into its cache,
                        // and every parse call below returns at once, so the fields keep their
                        // earlier values.
                        if (rawConfig.isNullOrEmpty()) {
                            configValid = false
                            readAssetConfig()
                            Logger.logDefault(StringDecoder.decode("", ""))
                        } else {
                            configValid = true
                            Logger.logDefault("${StringDecoder.decode("", "")}${rawConfig}")
                        }

                        // Limits and splash rules and IDs are parsed before checkWaitingSplash is
                        // posted, so a waiting splash sees the new splash settings.
                        parseLimits(rawConfig)
                        setInterstitialRules(rawConfig)
                        parseSplashRules(rawConfig)
                        parseSplashIds(rawConfig)

                        AdExecutor.execute { checkWaitingSplash() }

                        parseNativeIds(rawConfig)
                        setInterstitialTypes(rawConfig)
                        setRewardTypes(rawConfig)
                        parsePromotionBeans(rawConfig)
                        verifyWeightIds(rawConfig)
                        verifyIdArray(rawConfig)

                        if (AdSdk.callBack == null) {
                            markLoaded()
                        } else {
                            AdSdk.callBack?.onBMSConfigCallBack(
                                true,
                                rawConfig
                            )
                        }
                    }
                } else {
                    // A non-200 response is closed and handled exactly like a network failure,
                    // with backoff, using the HTTP message as the error text.
                    response.close()
                    onFailure(call, IOException(response.message))
                }
            }
        })
    }
}
