/*
 * A Gson envelope for server replies, holding a status code, messages and optional typed data,
 * with a success check on the code.
 */
package com.soldetra.core.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and fields from being removed or renamed when the code is shrunk, which Gson
 * reflection relies on.
 */
@Keep
class BaseResponse<T> {

    // 返回码
    @SerializedName("code")
    var code = 0

    // 返回消息
    @SerializedName("msg")
    var msg = ""

    @SerializedName("localMsg")
    var localMsg = ""

    // 返回数据 可能为null 使用空安全
    @SerializedName("data")
    var data: T? = null

    /**
     * 200 and 299 count as success, 300 does not, and the default code of 0 is false.
     */
    val isSuccessful: Boolean
        /**
         * 判断返回码是否在 200..299 之间
         *
         * @return true success，反之亦然
         */
        get() = code in 200..<300
}
