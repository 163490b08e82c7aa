/*
 * Pairs an app id with a server URL; equality and hashing compare both fields, and toString joins
 * them with decoded text fragments.
 */
package com.example.ad_lib.sdk.bean

import strings.StringDecoder

data class ThinkingConfig(var app_id: String, var server_url: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is ThinkingConfig) {
            val config = other
            if (app_id != config.app_id) {
                return false
            }
            if (server_url != config.server_url) {
                return false
            }
            return true
        }
        return false
    }


    override fun hashCode(): Int {
        var result = app_id.hashCode()
        // Combines both field hashes using the multiplier 31, so configs that equals treats as
        // equal get the same hash; since both fields are var, changing one changes the hash.
        result = 31 * result + server_url.hashCode()
        return result
    }


    override fun toString(): String {
        return StringDecoder.decode("", "") +
                app_id + StringDecoder.decode("", "") +
                server_url + ")"
    }
}
