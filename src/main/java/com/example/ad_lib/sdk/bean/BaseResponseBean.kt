/*
 * Generic open response wrapper with a nullable payload, an integer code and an optional message.
 */
package com.example.ad_lib.sdk.bean

import strings.StringDecoder

open class BaseResponseBean<T>() {

    var data: T? = null
    var code: Int = 0
    var message: String? = null

    /**
     * Sets only code and message; data stays null.
     */
    constructor(code: Int, msg: String?) : this() {
        this.code = code
        message = msg
    }

    override fun toString(): String {
        return StringDecoder.decode("", "") + code +
                StringDecoder.decode("", "") + message +
                StringDecoder.decode("", "") + data +
                ")"
    }
}
