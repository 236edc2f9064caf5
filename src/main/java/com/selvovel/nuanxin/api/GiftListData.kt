package com.selvovel.nuanxin.api

/**
 * One page of gifts.
 */
data class GiftListData(
    val data: List<Gift> = emptyList(),
)
