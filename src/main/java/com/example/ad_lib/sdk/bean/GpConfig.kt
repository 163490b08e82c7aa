/*
 * Holds the Google Play purchase settings: whether purchasing is needed, a license key, three
 * product lists split by kind, and an event key. Every field is mutable, and all but
 * isNeedPurchase may be null.
 */
package com.example.ad_lib.sdk.bean

import strings.StringDecoder

data class GpConfig(

    // 是否需要调用购买
    var isNeedPurchase: Boolean,
    // google play 中心的key
    var license_key: String?,
    // 一次性消耗品
    var consumableIds: List<ProduceBean>?,
    // 非消耗品
    var nonConsumableIds: List<ProduceBean>?,
    // 订阅项目
    var subscribeIds: List<ProduceBean>?,
    // adjust事件的key
    var adjust_event_key: String?
){

    /**
     * Joins a decoded label before each of the six fields in declaration order, then a closing
     * parenthesis. Null fields print as null, and the lists print each ProduceBean through its own
     * toString.
     */
    override fun toString(): String =
        StringDecoder.decode("", "") + isNeedPurchase +
                StringDecoder.decode("", "") + license_key +
                StringDecoder.decode("", "") + consumableIds +
                StringDecoder.decode("", "") + nonConsumableIds +
                StringDecoder.decode("", "") + subscribeIds +
                StringDecoder.decode("", "") + adjust_event_key +
                ")"
}
