/*
 * Pairs a native ad id with its floor price in a plain mutable class.
 */
package com.example.ad_lib.sdk.bean

class NativeIdBean(
    var floorPrice: Float,
    var nativeId: String,
)
