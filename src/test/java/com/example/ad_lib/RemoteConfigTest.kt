package com.example.ad_lib

import app.config.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The config's keys are hidden (they decode to ""), so each part is given under that key. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    @Test fun idListsAreParsed() {
        RemoteConfig.parseSecondaryIds("""{"": [1, 2, 3, 4]}""")
        RemoteConfig.parseWeightIds("""{"": [1, 0, 2, 5]}""")
        assertEquals(listOf(1, 2, 3, 4), RemoteConfig.secondaryIdList)
        assertEquals(listOf(1, 0, 2, 5), RemoteConfig.weightIds)
        RemoteConfig.parseWeightIds("""{"": "not a list"}""")
        assertEquals(listOf(1, 0, 2, 5), RemoteConfig.weightIds) // a bad value keeps the last one
    }

    @Test fun splashIdsNeedAFloorPriceAndAnId() {
        RemoteConfig.parseSplashIds("""{"": [["0.5", "low"], ["3"]]}""")
        assertEquals(listOf("low"), RemoteConfig.splashIdBeans!!.map { it.splashId })
    }

    @Test fun limitsFallBackWhenMissing() {
        RemoteConfig.parseLimits("""{"": 3}""")
        assertEquals(3, RemoteConfig.displayLimit)
        assertEquals(3, RemoteConfig.cacheLimit)
        RemoteConfig.parseLimits("""{"other": 3}""")
        assertEquals(1, RemoteConfig.displayLimit)
        assertEquals(0, RemoteConfig.cacheLimit)
    }
}
