/*
 * Holds a business name and app key, which defaults to empty when omitted.
 */
package com.example.ad_lib.sdk.bean

import strings.StringDecoder

data class BusinessBean(
    var name: String,
    var appKey: String = ""
) {
    override fun toString(): String {
        return StringDecoder.decode("", "") + name +
                StringDecoder.decode("", "") + appKey +
                ")"
    }
}
