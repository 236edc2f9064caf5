/*
 * Bundles unlock data for one dongtai_id with a list of gift options, and only the gift list,
 * target_user_id and publisher_user_id have defaults, so the five other fields must always be
 * given.
 */
package com.selvovel.nuanxin.api

data class TreeHoleUnlockGiftData(
    val dongtai_id:Int,val to_user_id:Int,val is_yunxu:Int,val is_shudong_unlock:Int,
    val required_gift_id:Int,val gift_list: List<TreeHoleUnlockGift> = emptyList(),
    val target_user_id:Int=0,
    val publisher_user_id:Int=0
)
