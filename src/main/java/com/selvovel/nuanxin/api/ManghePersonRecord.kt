/*
 * Gson maps each JSON entry onto this record, renaming two snake_case keys, and price stays a
 * string.
 */
package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

data class ManghePersonRecord(
    val id: Int,
    @SerializedName("user_id")
    val userId: Int,
    val cishu: Int,
    @SerializedName("value_ids")
    val valueIds: String,
    val price: String,
    val createtime: Long,
    val list: List<SocialUser>
)
