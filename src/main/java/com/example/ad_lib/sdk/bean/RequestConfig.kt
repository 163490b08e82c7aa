/*
 * Carries the app name for SDK requests, with a toString that puts a decoded label in front.
 */
package com.example.ad_lib.sdk.bean

import strings.StringDecoder

data class RequestConfig(
    /**
     * 应用名称
     */
    var app_name: String

){
    override fun toString(): String = StringDecoder.decode("", "") + app_name +
            ")"
}
