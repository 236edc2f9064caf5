/*
 * Gson maps one record from JSON, renaming the snake_case keys; price may arrive as null, and
 * valueIds is one raw string.
 */
package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

data class MangheInfoRecord(
    val id: Int,
    @SerializedName("user_id") val userId: Int,
    val cishu: Int,
    @SerializedName("value_ids") val valueIds: String,
    val price: String?,
    val createtime: Long,
    val list: List<BlindBoxInfo>
)
