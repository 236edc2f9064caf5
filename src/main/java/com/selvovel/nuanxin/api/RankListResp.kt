/*
 * Pairs a total count with the RankListItem entries from the data key.
 */
package com.selvovel.nuanxin.api

data class RankListResp(
    val total: Int,
    val data: List<RankListItem>
)
