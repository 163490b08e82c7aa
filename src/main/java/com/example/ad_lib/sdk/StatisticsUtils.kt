/*
 * Wraps the ThinkingAnalytics instance held by TrackingHelper in helpers that format times, send
 * named events with JSON properties, and set user properties. Each sender fetches the instance
 * through TrackingHelper.getSdk() and does nothing when it is null. Malformed JSON strings are
 * printed and dropped instead of thrown. The level helpers share one shape, a single property
 * holding the level plus 100000.
 */
package com.example.ad_lib.sdk

import strings.StringDecoder

import ad.callback.AdSdk

import analytics.TrackingHelper

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

/**
 * 埋点工具类
 */
object StatisticsUtils {

    /**
     * The helper is initialized lazily from the loaded config, but only when both the config and
     * its thConfig are present. Even with an instance in place, this returns null while
     * TrackingHelper reports it is not enabled.
     */
    fun getThinkingAnalyticsSDK(): ThinkingAnalyticsSDK? {
        val sdk = TrackingHelper.sdk
        if (sdk == null) {
            val config = AdSdk.loadConfig()
            config?.run {
                thConfig?.run {
                    TrackingHelper.init(AdSdk.getApplication(), this)
                }
            }
        }
        return if (!TrackingHelper.enabled) null else TrackingHelper.sdk
    }

    fun getTimeByDate(date: Date): String {
        return TrackingHelper.formatTime(date)
    }

    fun getTimeByTimeMillis(millis: Long): String {
        return TrackingHelper.formatTime(Date(millis))
    }

    fun trackEvent(eventName: String, jsonStr: String) {
        try {
            // If jsonStr does not parse, the exception is caught here and no event is sent.
            val json = JSONObject(jsonStr)
            TrackingHelper.getSdk()?.track(eventName, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackEvent(eventName: String) {
        // This sends the event with an empty property object.
        val eventInfo = JSONObject()
        TrackingHelper.getSdk()?.track(eventName, eventInfo)
    }

    fun trackUserProperty(jsonStr: String) {
        try {
            // The string must parse to a JSON object, or nothing is set.
            val userInfo = JSONObject(jsonStr)
            TrackingHelper.getSdk()?.user_set(userInfo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackUserProperty(userInfo: JSONObject) {
        try {
            // The object is passed through as is, without being copied or validated.
            TrackingHelper.getSdk()?.user_set(userInfo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackLevelStart(level:Int) {
        val eventInfo = JSONObject()
        try {
            // The offset shifts the level number, so level 5 is sent as 100005; a level within
            // 100000 of Int.MAX_VALUE wraps to a negative value.
            eventInfo.put(StringDecoder.decode("", ""), level + 100000)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The event is still sent if put threw, and then it carries no properties.
        TrackingHelper.getSdk()?.track(StringDecoder.decode("", ""), eventInfo)
    }

    fun trackLevelRevive(level:Int) {
        val eventInfo = JSONObject()
        try {
            // This uses the same level offset as trackLevelStart.
            eventInfo.put(StringDecoder.decode("", ""), level + 100000)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackingHelper.getSdk()?.track(StringDecoder.decode("", ""), eventInfo)
    }

    fun trackLevelRetry(level:Int) {
        val eventInfo = JSONObject()
        try {
            eventInfo.put(StringDecoder.decode("", ""), level + 100000)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackingHelper.getSdk()?.track(StringDecoder.decode("", ""), eventInfo)
    }

    fun trackLevelProp(level:Int) {
        val eventInfo = JSONObject()
        try {
            // Same single-property payload as the other level helpers.
            eventInfo.put(StringDecoder.decode("", ""), level + 100000)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackingHelper.getSdk()?.track(StringDecoder.decode("", ""), eventInfo)
    }

    fun trackLevelWin(level:Int) {
        val eventInfo = JSONObject()
        try {
            eventInfo.put(StringDecoder.decode("", ""), level + 100000)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackingHelper.getSdk()?.track(StringDecoder.decode("", ""), eventInfo)
    }

    fun trackLevelFail(level:Int) {
        val eventInfo = JSONObject()
        try {
            // Level 0 is sent as 100000.
            eventInfo.put(StringDecoder.decode("", ""), level + 100000)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackingHelper.getSdk()?.track(StringDecoder.decode("", ""), eventInfo)
    }

    fun trackLevelEnter(level:Int) {
        val eventInfo = JSONObject()
        try {
            eventInfo.put(StringDecoder.decode("", ""), level + 100000)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // As in every level helper, nothing is sent when getSdk() returns null.
        TrackingHelper.getSdk()?.track(StringDecoder.decode("", ""), eventInfo)
    }
}
