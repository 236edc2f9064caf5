/*
 * Describes one selectable gift by id, name, icon image and score, which defaults to zero.
 */
package com.selvovel.nuanxin.api

data class ChatSettingGiftItem(
    val id: Int,
    val name: String,
    val icon_image: String,
    val score: Int = 0
)
