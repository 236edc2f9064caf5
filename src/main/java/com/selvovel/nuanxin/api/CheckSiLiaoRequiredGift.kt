/*
 * Describes the gift required for private chat; unlike ChatSettingGiftItem, score has no default.
 */
package com.selvovel.nuanxin.api

data class CheckSiLiaoRequiredGift(
    val id: Int,
    val name: String,
    val icon_image: String,
    val score: Int
)
