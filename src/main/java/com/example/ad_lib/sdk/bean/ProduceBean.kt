/*
 * Describes one product by its id and its dollar price, which is kept as a string.
 */
package com.example.ad_lib.sdk.bean

import strings.StringDecoder

data class ProduceBean(

    // 项目id
    var productId: String,
    // 项目价格
    var dollar_price: String

){
    /**
     * Puts a decoded label before productId and then before dollar_price, and ends with ")".
     */
    override fun toString(): String =
        StringDecoder.decode("", "") + productId +
                StringDecoder.decode("", "") + dollar_price +
                ")"
}
