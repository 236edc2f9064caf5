package com.selvovel.nuanxin.api

/**
 * A gift a user has received, with how many of it (/api/gift/usergiftlist).
 */
data class UserReceivedGift(
    val gift_id: Int = 0,
    val name: String? = null,
    val icon_image: String? = null,
    val num: Int = 0,
)

/**
 * All the gifts a user has received.
 */
class UserReceivedGiftList : ArrayList<UserReceivedGift>()
