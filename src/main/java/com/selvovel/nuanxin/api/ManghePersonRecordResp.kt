/*
 * Gson maps one paginated page of ManghePersonRecord entries, reading the page counters from
 * snake_case keys.
 */
package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

data class ManghePersonRecordResp(
    val total: Int,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("last_page")
    val lastPage: Int,
    val data: List<ManghePersonRecord>
)
