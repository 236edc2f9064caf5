/*
 * Holds one Gson-parsed page of MangheFaRecord items, with the total count, page size, current
 * page and last page.
 */
package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName

data class MangheFaRecordResp(
    val total: Int,
    @SerializedName("per_page") val perPage: Int,
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("last_page") val lastPage: Int,
    val data: List<MangheFaRecord>
)
