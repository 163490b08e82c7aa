/*
 * Pairs a token with a list of Long keys; toString joins decoded labels with both.
 */
package com.example.ad_lib.sdk.bean

import strings.StringDecoder

data class AjConfig(
    var token : String,
    var key : List<Long>
) {
    override fun toString(): String {
        return StringDecoder.decode("", "") + token +
                StringDecoder.decode("", "") + key +
                ")"
    }
}
