/*
 * Gson decodes a withdrawal response into orderNo and id, which stay null and 0 when absent.
 */
package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

data class WithdrawResult(
    @SerializedName("order_no") val orderNo: String? = null,
    @SerializedName("id") val id: Int = 0,
)
