/*
 * Groups the app key with the request, adjust, thinking and Google Play configs, plus an optional
 * list of strings. Only thConfig and fool may be null.
 */
package com.example.ad_lib.sdk.bean

import strings.StringDecoder

data class SDKConfig(

   // 应用的key
    var isAppKey: String,
    // sdk请求的一些配置
    var requestConfig: RequestConfig,
    // adjust的一些配置
    var ajConfig: AjConfig,
    // thinking 的一些配置
    var thConfig: ThinkingConfig?,
    // google play的一些配置
    var gpConfig: GpConfig,

    var fool: List<String>?

){

    /**
     * Joins a decoded label and each field in declaration order. Nested configs print through
     * their own toString, and a null thConfig or fool prints as null.
     */
    override fun toString(): String = StringDecoder.decode("", "") + isAppKey +
            StringDecoder.decode("", "") + requestConfig +
            StringDecoder.decode("", "") + ajConfig +
            StringDecoder.decode("", "") + thConfig +
            StringDecoder.decode("", "") + gpConfig +
            StringDecoder.decode("", "") + fool +
            ")"

}
