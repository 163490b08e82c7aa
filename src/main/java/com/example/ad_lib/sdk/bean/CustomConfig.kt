/*
 * Groups a privacy string with a nullable list of CustomAdConfig entries, so callers must handle
 * both null and empty lists.
 */
package com.example.ad_lib.sdk.bean

data class CustomConfig(
    var adPrivacy: String,
    var adCustomList: List<CustomAdConfig>?
)
