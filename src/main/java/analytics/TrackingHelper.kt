/*
 * Sends the SDK's analytics events to ThinkingData, each as a named event with a JSON object of
 * properties. init turns tracking on only when the config has both an app id and a server URL, and
 * every track method returns at once while enabled is false. Events go through getSdk, which runs
 * init from the loaded config if no instance exists yet and returns null while tracking is off.
 * The EventType methods differ only in which ordinals carry which arguments, and trackWithDuration
 * measures from the time stored by setStartTime.
 */
package analytics

import ad.callback.AdSdk
import app.config.RemoteConfig
import security.BillingManager
import strings.StringDecoder

import android.app.Application
import android.text.TextUtils

import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.analytics.TDConfig
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK

import com.example.ad_lib.sdk.bean.ThinkingConfig

import java.util.Date
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

object TrackingHelper {
    /**
     * The instance that TDAnalytics.init registered under the config's name; null until init has
     * run with a full config.
     */
    @JvmField
    var sdk: ThinkingAnalyticsSDK? = null
    /**
     * Set only by init; it stays false when the config lacks an app id or URL.
     */
    @JvmField
    var enabled = false
    /**
     * Base for trackWithDuration; 0 until setStartTime is called.
     */
    @JvmField
    var startTimeMillis: Long = 0L

    fun init(
        application: Application,
        ttConfig: ThinkingConfig?,
    ) {
        // Adjust is still initialised on this path, so attribution starts even without
        // ThinkingData, and later event calls return early.
        if (ttConfig == null || TextUtils.isEmpty(ttConfig.app_id) || TextUtils.isEmpty(ttConfig.server_url)) {
            enabled = false
            Logger.logDefault(StringDecoder.decode("", ""))
            AdSdk.initAdjust()
            return
        }
        enabled = true

        val config = TDConfig.getInstance(
            application,
            ttConfig.app_id.trim(),
            ttConfig.server_url.trim()
        )
        config.setDefaultTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")))
        config.setMode(TDConfig.ModeEnum.NORMAL)

        TDAnalytics.init(config)
        // Assigned before the first track below, so getSdk returns this instance instead of
        // running init again.
        sdk = TDAnalytics.sInstances[config.name]

        Logger.logDefault(StringDecoder.decode("", ""))
        trackWithDuration(StringDecoder.decode("", ""))
        setLogEnabled()

        TDAnalytics.calibrateTime(System.currentTimeMillis())
        login()

        TDAnalytics.enableThirdPartySharing(4)

        AdSdk.initAdjust()

        // The callback runs for each event, so the time-zone property follows any change to the
        // default zone made after init.
        TDAnalytics.setDynamicSuperProperties {
            buildTimeZoneProperties()
        }
    }

    /** 开启无埋点事件全采集（APP 启动/退出、首日安装等） */
    fun enableAutoTrack() {
        if (!enabled) return
        TDAnalytics.enableAutoTrack(63)
    }

    /**
     * When no instance exists, builds one from AdSdk.loadConfig; if the loaded config has no
     * thConfig, nothing is created. The result is null while tracking is off, even if an instance
     * exists, so callers use ?. and the event is dropped without notice.
     */
    fun getSdk(): ThinkingAnalyticsSDK? {
        if (sdk == null) {
            val sdkConfig = AdSdk.loadConfig()
            sdkConfig?.thConfig?.let { init(AdSdk.getApplication(), it) }
        }
        return if (enabled) sdk else null
    }

    /**
     * Holds one property, the default zone's short standard-time name, e.g. PST for
     * America/Los_Angeles even in summer, because daylight time is not requested.
     */
    fun buildTimeZoneProperties(): JSONObject {
        val properties = JSONObject()
        try {
            properties.put(
                StringDecoder.decode("", ""),
                TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return properties
    }

    /**
     * Uses the advertising id from AdIdHolder as the account id; a null or empty id leaves the
     * user not logged in.
     */
    fun login() {
        if (!enabled) return
        val accountId = AdIdHolder.getAdvertisingId()
        if (!TextUtils.isEmpty(accountId)) {
            TDAnalytics.login(accountId)
        }
    }

    /**
     * Delegates to trackEventWithValue with the last integer fixed at 1, which only SHOW, CLICK,
     * IMPRESSION and CLOSE put into their properties.
     */
    fun trackEvent(
        eventType: EventType,
        doubleParam: Float? = 0f,
        intParam1: Int? = 0,
        stringParam: String? = StringDecoder.decode("", "")
    ) {
        trackEventWithValue(eventType, doubleParam, intParam1, stringParam, 1)
    }

    /**
     * Only LOAD_START, SHOW and CLOSE send anything, each with empty properties; every other type
     * is dropped without a log.
     */
    fun trackEventByOrdinal(eventType: EventType) {
        if (!enabled) return
        val event = JSONObject()
        try {
            // branches follow the declaration order of EventType
            when (eventType.ordinal) {
                0 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                5 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                9 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                else -> {}
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Property layout: LOAD_FAIL and SHOW_FAIL carry intParam1 and stringParam, LOAD_SUCCESS and
     * LOAD_FAIL_DURATION carry doubleParam, SHOW carries intParam2 (default 4), and the other
     * types send no properties. A null argument is not stored, because JSONObject.put with a null
     * value removes the key.
     */
    fun trackEventWithType(
        eventType: EventType,
        doubleParam: Float? = 0f,
        intParam1: Int? = 0,
        stringParam: String? = StringDecoder.decode("", ""),
        intParam2: Int? = 4
    ) {
        if (!enabled) return
        val event = JSONObject()
        try {
            // branches follow the declaration order of EventType
            when (eventType.ordinal) {
                0 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                1 -> {
                    event.put(StringDecoder.decode("", ""), intParam1)
                    event.put(StringDecoder.decode("", ""), stringParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                2 -> {
                    // A NaN or infinite doubleParam makes put throw JSONException; it is caught,
                    // and because track is inside the try, the event is not sent.
                    event.put(StringDecoder.decode("", ""), doubleParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                3 -> {
                    event.put(StringDecoder.decode("", ""), doubleParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                4 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                5 -> {
                    event.put(StringDecoder.decode("", ""), intParam2)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                6 -> {
                    event.put(StringDecoder.decode("", ""), intParam1)
                    event.put(StringDecoder.decode("", ""), stringParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                7 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                8 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                9 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                else -> {}
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same layout as trackEventWithType, except that CLICK, IMPRESSION and CLOSE also carry
     * intParam2; no argument has a default here.
     */
    fun trackEventWithLevel(
        eventType: EventType,
        doubleParam: Float?,
        intParam1: Int?,
        stringParam: String?,
        intParam2: Int?
    ) {
        if (!enabled) return
        val event = JSONObject()
        try {
            // branches follow the declaration order of EventType
            when (eventType.ordinal) {
                0 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                1 -> {
                    event.put(StringDecoder.decode("", ""), intParam1)
                    event.put(StringDecoder.decode("", ""), stringParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                2 -> {
                    event.put(StringDecoder.decode("", ""), doubleParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                3 -> {
                    event.put(StringDecoder.decode("", ""), doubleParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                4 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                5 -> {
                    event.put(StringDecoder.decode("", ""), intParam2)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                6 -> {
                    event.put(StringDecoder.decode("", ""), intParam1)
                    event.put(StringDecoder.decode("", ""), stringParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                7 -> {
                    event.put(StringDecoder.decode("", ""), intParam2)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                8 -> {
                    event.put(StringDecoder.decode("", ""), intParam2)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                9 -> {
                    event.put(StringDecoder.decode("", ""), intParam2)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                else -> {}
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * trackEventWithLevel with intParam2 fixed at 2, e.g. a CLOSE sent through here carries 2
     * where one sent through trackEvent carries 1.
     */
    fun trackEventDefault(
        eventType: EventType,
        doubleParam: Float?,
        intParam1: Int?,
        stringParam: String?
    ) {
        trackEventWithLevel(eventType, doubleParam, intParam1, stringParam, 2)
    }

    /**
     * Matches trackEventWithLevel branch for branch; trackEvent reaches it with intParam2 set to
     * 1.
     */
    fun trackEventWithValue(
        eventType: EventType,
        doubleParam: Float?,
        intParam1: Int?,
        stringParam: String?,
        intParam2: Int?
    ) {
        if (!enabled) return
        val event = JSONObject()
        try {
            // branches follow the declaration order of EventType
            when (eventType.ordinal) {
                0 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                1 -> {
                    event.put(StringDecoder.decode("", ""), intParam1)
                    event.put(StringDecoder.decode("", ""), stringParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                2 -> {
                    event.put(StringDecoder.decode("", ""), doubleParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                3 -> {
                    event.put(StringDecoder.decode("", ""), doubleParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                4 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                5 -> {
                    event.put(StringDecoder.decode("", ""), intParam2)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                6 -> {
                    event.put(StringDecoder.decode("", ""), intParam1)
                    event.put(StringDecoder.decode("", ""), stringParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                7 -> {
                    event.put(StringDecoder.decode("", ""), intParam2)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                8 -> {
                    event.put(StringDecoder.decode("", ""), intParam2)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                9 -> {
                    event.put(StringDecoder.decode("", ""), intParam2)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                else -> {}
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same layout as trackEventWithType under other parameter names: code and message go with
     * LOAD_FAIL and SHOW_FAIL, and adType (default 4) goes with SHOW.
     */
    fun trackEventByType(
        eventType: EventType,
        doubleParam: Float? = 0f,
        code: Int? = 0,
        message: String? = "",
        adType: Int? = 4
    ) {
        if (!enabled) return
        val event = JSONObject()
        try {
            // branches follow the declaration order of EventType
            when (eventType.ordinal) {
                0 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                1 -> {
                    event.put(StringDecoder.decode("", ""), code)
                    event.put(StringDecoder.decode("", ""), message)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                2 -> {
                    event.put(StringDecoder.decode("", ""), doubleParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                3 -> {
                    event.put(StringDecoder.decode("", ""), doubleParam)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                4 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                5 -> {
                    event.put(StringDecoder.decode("", ""), adType)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                6 -> {
                    event.put(StringDecoder.decode("", ""), code)
                    event.put(StringDecoder.decode("", ""), message)
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                7 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                8 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                9 -> {
                    getSdk()?.track(StringDecoder.decode("", ""), event)
                }
                else -> {}
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /** Logging is on in debug mode or when the log switch equals 1. */
    fun setLogEnabled() {
        if (!enabled) return
        // logSwitch is read only when this runs, and init calls it once, so a later change takes
        // effect only on another call.
        val logEnabled = AdSdk.isDebugMode() || RemoteConfig.logSwitch == 1
        TDAnalytics.enableLog(logEnabled)
    }

    /**
     * The track call sits outside the try, so a failed put still sends the event with the
     * properties added before it: a NaN doubleVal, for instance, sends intVal and stringVal but
     * neither doubleVal nor stringVal2.
     */
    fun trackDetailed(doubleVal: Double, intVal: Int, stringVal: String, stringVal2: String) {
        if (!enabled) return
        val event = JSONObject()
        try {
            event.put(StringDecoder.decode("", ""), intVal)
            event.put(StringDecoder.decode("", ""), stringVal)
            event.put(StringDecoder.decode("", ""), doubleVal)
            event.put(StringDecoder.decode("", ""), stringVal2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getSdk()?.track(StringDecoder.decode("", ""), event)
    }

    /**
     * All three values are non-null strings, so none of the puts is removed and the event carries
     * three properties.
     */
    fun trackThreeProperties(stringVal: String, stringVal2: String, stringVal3: String) {
        if (!enabled) return
        val event = JSONObject()
        try {
            event.put(StringDecoder.decode("", ""), stringVal)
            event.put(StringDecoder.decode("", ""), stringVal2)
            event.put(StringDecoder.decode("", ""), stringVal3)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getSdk()?.track(StringDecoder.decode("", ""), event)
    }

    /**
     * Event with one string property; trackStringEvent has the same shape.
     */
    fun trackNamedEvent(stringVal: String) {
        if (!enabled) return
        val event = JSONObject()
        try {
            event.put(StringDecoder.decode("", ""), stringVal)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getSdk()?.track(StringDecoder.decode("", ""), event)
    }

    /**
     * Event with one integer property; trackIntValue has the same shape, and an Int can't make the
     * put fail.
     */
    fun trackIntEvent(intVal: Int) {
        if (!enabled) return
        val event = JSONObject()
        try {
            event.put(StringDecoder.decode("", ""), intVal)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getSdk()?.track(StringDecoder.decode("", ""), event)
    }

    /**
     * Takes epoch milliseconds, the same clock as System.currentTimeMillis, which
     * trackWithDuration subtracts from.
     */
    fun setStartTime(time: Long) {
        startTimeMillis = time
    }

    fun trackIntStringEvent(intVal: Int, stringVal: String) {
        if (!enabled) return
        val event = JSONObject()
        try {
            event.put(StringDecoder.decode("", ""), intVal)
            event.put(StringDecoder.decode("", ""), stringVal)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getSdk()?.track(StringDecoder.decode("", ""), event)
    }

    /**
     * Returns an empty string while tracking is off or no instance could be created.
     */
    fun formatTime(date: Date): String = getSdk()?.getTimeString(date) ?: ""

    fun trackStringEvent(stringVal: String) {
        if (!enabled) return
        val event = JSONObject()
        try {
            event.put(StringDecoder.decode("", ""), stringVal)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getSdk()?.track(StringDecoder.decode("", ""), event)
    }

    /**
     * Adds flag, value and currency, then a fourth property, converted to Float, only when
     * adUnitId is a key in BillingManager's map. A NaN or infinite value throws before currency
     * and the map entry are added, but the event is still sent because track is outside the try.
     */
    fun trackValueEvent(value: Double, flag: Int, adUnitId: String, currency: String) {
        if (!enabled) return
        val event = JSONObject()
        try {
            event.put(StringDecoder.decode("", ""), flag)
            event.put(StringDecoder.decode("", ""), value)
            event.put(StringDecoder.decode("", ""), currency)
            val propertyMap = BillingManager.getPropertyMap()
            if (propertyMap.containsKey(adUnitId)) {
                event.put(
                    StringDecoder.decode("", ""),
                    propertyMap[adUnitId]?.toFloat()
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getSdk()?.track(StringDecoder.decode("", ""), event)
    }

    /**
     * Goes through user_setOnce, which does not overwrite a user property that already has a
     * value; setUserOnceValue works the same way.
     */
    fun setUserOnce(value: String) {
        if (!enabled) return
        val properties = JSONObject()
        try {
            properties.put(StringDecoder.decode("", ""), value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getSdk()?.user_setOnce(properties)
    }

    fun trackIntValue(value: Int) {
        if (!enabled) return
        val event = JSONObject()
        try {
            event.put(StringDecoder.decode("", ""), value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getSdk()?.track(StringDecoder.decode("", ""), event)
    }

    fun setUserOnceValue(value: String) {
        if (!enabled) return
        val properties = JSONObject()
        try {
            properties.put(StringDecoder.decode("", ""), value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getSdk()?.user_setOnce(properties)
    }

    /**
     * Sends the given name with the time elapsed since setStartTime: a start of 1,000 and a now of
     * 4,500 give 3,500 ms. Without setStartTime the base is 0, so the value is the whole epoch
     * time in milliseconds.
     */
    fun trackWithDuration(eventName: String) {
        if (!enabled) return
        val event = JSONObject()
        val duration = System.currentTimeMillis() - startTimeMillis
        try {
            event.put(StringDecoder.decode("", ""), eventName)
            event.put(StringDecoder.decode("", ""), duration)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getSdk()?.track(StringDecoder.decode("", ""), event)
    }
}
