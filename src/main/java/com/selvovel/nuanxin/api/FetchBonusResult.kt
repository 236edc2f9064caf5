package com.selvovel.nuanxin.api

/**
 * What grabbing a red packet gave: the amount credited to the user.
 */
data class FetchBonusResult(
    val money: Float = 0f,
)
