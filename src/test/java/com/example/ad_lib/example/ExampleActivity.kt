/*
 * A sample host Activity whose onCreate registers the callback and then calls each public SDK job
 * once through ask. ask prints the answer or the exception, so one refused call does not stop the
 * rest. Lifecycle, activity-result and permission events are passed on to the SDK, each after the
 * platform's own handling. onDestroy is the exception: it tells the SDK before super. ExampleRun
 * reads callBack after closing the Activity to count what the SDK reported.
 */
package com.example.ad_lib.example

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.example.ad_lib.sdk.StatisticsUtils
import com.example.ad_lib.sdk.WCommercialSDK
import com.example.ad_lib.sdk.enums.ShareMethod

/** The example host's Activity: registers its callback, then asks the SDK for each job. */
class ExampleActivity : Activity() {
    /**
     * Public so that a runner can read what the SDK reported once the Activity is gone.
     */
    val callBack = PrintingCallBack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any other SDK call in onCreate, so the callback is in place when the
        // later calls run.
        ask("registerSDKCallBack") { WCommercialSDK.registerSDKCallBack(this, callBack) }
        ask("getOnlineConfig") { WCommercialSDK.getOnlineConfig() }
        ask("isSplashAdDisable") { WCommercialSDK.isSplashAdDisable() }
        ask("showInterAd") { WCommercialSDK.showInterAd() }
        ask("showRewardAd") { WCommercialSDK.showRewardAd() }
        ask("showBannerAd") { WCommercialSDK.showBannerAd() }
        ask("hideBannerAd") { WCommercialSDK.hideBannerAd() }
        ask("trackEvent") { StatisticsUtils.trackEvent("level_up", "{\"level\":3}") }
        ask("getUserPropertyCampaign") { WCommercialSDK.getUserPropertyCampaign() }
        ask("getGaId") { WCommercialSDK.getGaId() }
        ask("getProductList") { WCommercialSDK.getProductList() }
        ask("purchase") { WCommercialSDK.purchase(this, "coins_100") }
        ask("isNonConsumablePurchased") { WCommercialSDK.isNonConsumablePurchased("no_ads") }
        ask("loginFB") { WCommercialSDK.loginFB() }
        ask("getFaceBookInfo") { WCommercialSDK.getFaceBookInfo() }
        ask("shareMessage") { WCommercialSDK.shareMessage("Play with me", "https://example.com", ShareMethod.Type_System) }
        ask("requestReview") { WCommercialSDK.requestReview(this) }
        ask("vibrate") { WCommercialSDK.vibrate(100) }
        ask("requestFCMToken") { WCommercialSDK.requestFCMToken() }
        ask("initFirebaseMessage") { WCommercialSDK.initFirebaseMessage(this, Intent(this, ExampleActivity::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        WCommercialSDK.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        WCommercialSDK.onPause(this)
    }

    @Deprecated("Activity API")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        WCommercialSDK.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        WCommercialSDK.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        WCommercialSDK.onDestroy()
        super.onDestroy()
    }

    companion object {
        /** Prints what the SDK answered, or why it refused. */
        fun ask(what: String, call: () -> Any?) {
            try {
                // The result goes through a string template, so a null answer prints as null and a
                // call that returns Unit prints as kotlin.Unit.
                println("host: $what -> ${call()}")
            } catch (e: Exception) {
                println("host: $what refused: $e")
            }
        }
    }
}
