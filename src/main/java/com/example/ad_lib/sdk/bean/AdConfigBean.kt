/*
 * Data class holding one ad entry's name, type, business and position as mutable strings.
 */
package com.example.ad_lib.sdk.bean

import strings.StringDecoder

data class AdConfigBean(
    var name: String,
    var type: String,
    var business: String,
    var adPosition: String,
) {
    override fun toString(): String {
        // Interleaves decoded labels with each field, then closes with a parenthesis.
        return StringDecoder.decode("", "") + name +
                StringDecoder.decode("", "") + type +
                StringDecoder.decode("", "") + business +
                StringDecoder.decode("", "") + adPosition +
                ")"
    }
}
