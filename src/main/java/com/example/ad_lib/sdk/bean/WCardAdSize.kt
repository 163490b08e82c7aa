/*
 * Describes an ad card size by width, height and name; the companion holds two shared presets
 * whose names are decoded strings.
 */
package com.example.ad_lib.sdk.bean

import strings.StringDecoder

class WCardAdSize(var width: Int, var height: Int, var sizeName: String) {
    companion object {
        val SIZE640X360 = WCardAdSize(
            640,
            360,
            StringDecoder.decode("", "")
        )

        val SIZE300X250 = WCardAdSize(
            300,
            250,
            StringDecoder.decode("", "")
        )
    }
}
