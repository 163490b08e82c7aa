/*
 * Feeds RemoteConfig's parsers small JSON strings and checks the parsed rule lists, id lists and
 * limits. It also checks that a fetch without request settings leaves the next fetch free to run.
 */
package com.example.ad_lib

import ad.callback.AdSdk
import analytics.JsonParser
import app.config.RemoteConfig
import com.example.ad_lib.host.TestHost
import com.example.ad_lib.sdk.bean.SDKConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The config's keys are hidden (they decode to ""), so each part is given under that key. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    @Test fun idListsAreParsed() {
        // Each rule list holds four ints, kept in the order given.
        RemoteConfig.parseInterstitialRules("""{"": [1, 2, 3, 4]}""")
        RemoteConfig.parseSplashRules("""{"": [1, 0, 2, 5]}""")
        assertEquals(listOf(1, 2, 3, 4), RemoteConfig.interstitialRules)
        assertEquals(listOf(1, 0, 2, 5), RemoteConfig.splashRules)
        RemoteConfig.parseSplashRules("""{"": "not a list"}""")
        assertEquals(listOf(1, 0, 2, 5), RemoteConfig.splashRules) // a bad value keeps the last one
    }

    @Test fun splashIdsNeedAFloorPriceAndAnId() {
        // ["3"] has a floor price but no id, so it is dropped and only low remains.
        RemoteConfig.parseSplashIds("""{"": [["0.5", "low"], ["3"]]}""")
        assertEquals(listOf("low"), RemoteConfig.splashIdBeans!!.map { it.splashId })
    }

    @Test fun promotionsAndNativeIdsAreKeptHighestFirst() {
        // One string feeds both parsers. Both order entries by their first item, so 5 comes before
        // 1.
        val config = """{"": [["1", "low"], ["5", "high"]]}"""
        RemoteConfig.parsePromotionBeans(config)
        RemoteConfig.parseNativeIds(config)
        assertEquals(listOf("high", "low"), RemoteConfig.promotionBeans!!.map { it.packName })
        assertEquals(listOf("high", "low"), RemoteConfig.nativeIdBeans!!.map { it.nativeId })
    }

    @Test fun aFetchWithNoRequestConfigLeavesTheNextOneFree() {
        AdSdk.application = RuntimeEnvironment.getApplication()
        // config is private in AdSdk, so reflection swaps in a config with only an app key, and
        // then the full test config.
        val config = AdSdk::class.java.getDeclaredField("config").apply { isAccessible = true }
        config.set(null, JsonParser.fromJson("""{"isAppKey": "app-key"}""", SDKConfig::class.java))
        RemoteConfig.fetchConfig()
        config.set(null, TestHost.config())
        // the next fetch goes on to build its request, which fails at the hidden URL
        val e = assertThrows(IllegalArgumentException::class.java) { RemoteConfig.fetchConfig() }
        // Reaching the URL step shows that the earlier fetch left nothing that stops this one.
        assertTrue(e.message!!.contains("URL"))
    }

    @Test fun limitsFallBackWhenMissing() {
        RemoteConfig.parseLimits("""{"": 3}""")
        assertEquals(3, RemoteConfig.logSwitch)
        assertEquals(3, RemoteConfig.cacheLimit)
        // With the key missing, logSwitch falls back to 1 and cacheLimit to 0, replacing the 3 set
        // before.
        RemoteConfig.parseLimits("""{"other": 3}""")
        assertEquals(1, RemoteConfig.logSwitch)
        assertEquals(0, RemoteConfig.cacheLimit)
    }
}
