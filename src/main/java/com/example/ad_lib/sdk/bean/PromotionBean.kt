/*
 * Pairs a package name with a weight held as a Double, with a custom toString.
 */
package com.example.ad_lib.sdk.bean

import strings.StringDecoder

data class PromotionBean(
    var weight: Double,
    var packName: String,
){

    override fun toString(): String {

        // Puts a decoded label before weight and then before packName, and ends with a closing
        // parenthesis.
        return StringDecoder.decode("", "") + this.weight +
                    StringDecoder.decode("", "") + this.packName +
                    ")"
    }
}
