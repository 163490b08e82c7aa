/*
 * Pairs a splash ad id with its floor price in a plain mutable class.
 */
package com.example.ad_lib.sdk.bean

class SplashIdBean (
    var floorPrice: Float,
    var splashId: String
    )
