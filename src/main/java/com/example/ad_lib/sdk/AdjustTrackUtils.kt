/*
 * Sends an Adjust event to the Adjust SDK and logs a description of it. If Adjust is not
 * initialized, a line is logged but tracking still goes ahead, and a null event is logged and
 * dropped.
 */
package com.example.ad_lib.sdk

import strings.StringDecoder

import ad.callback.AdSdk

import analytics.AdStatus
import analytics.Logger

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

object AdjustTrackUtils {

    fun trackEvent(event: AdjustEvent?) {
        val context = AdSdk.application
        if (!AdSdk.isAdjustInitialized()) {
            Logger.logDefault(StringDecoder.decode("", ""))
        }
        if (event == null) {
            Logger.logDefault(StringDecoder.decode("", ""))
        } else {
            Adjust.trackEvent(event)
            Logger.logDefault(StringDecoder.decode("", "") + AdStatus.trackAdjustEvent(event))
        }
    }
}
