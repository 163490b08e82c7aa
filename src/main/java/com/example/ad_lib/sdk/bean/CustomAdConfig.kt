/*
 * Holds the data for one custom ad in a data class. Kotlin generates equals, hashCode, copy and
 * toString from all fourteen properties.
 */
package com.example.ad_lib.sdk.bean

/**
 * Every property is a non-null var, so any holder can change it after construction.
 */
data class CustomAdConfig(
    var adDescription: String,
    var adTitle: String,
    var appIconUrl: String,
    var appName: String,
    var backgroundUrl: String,
    var bannerUrl: String,
    var deepLink: String,
    var packName: String,
    var privacyUrl: String,
    var rating: Float,
    var videoUrl: String,
    var weight: Double,
    var minRam: Double,
    var maxRam: Double
)
