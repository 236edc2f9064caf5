package com.selvovel.nuanxin.api

/**
 * A gift of /api/gift/list. money is its price, taken from the sender's balance per piece;
 * donghua_image is the SVGA animation played when it is sent (null or empty: none).
 */
data class Gift(
    val id: Int = 0,
    val name: String = "",
    val icon_image: String = "",
    val money: Float = 0f,
    val donghua_image: String? = null,
)
