/*
 * Holds a user's chat settings; the private-chat and friend options each pair an Int flag with a
 * required gift id and a gift list.
 */
package com.selvovel.nuanxin.api

data class ChatSettingsData(
    val user_id: Int = 0,
    val is_yunxu_siliao: Int = 0,       // 允许私聊
    val siliao_required_gift_id: Int = 0,
    val siliao_gift_list: List<ChatSettingGiftItem> = emptyList(),
    val is_yunxu_haoyou: Int = 0,       // 允许加好友
    val haoyou_required_gift_id: Int = 0,
    val haoyou_gift_list: List<ChatSettingGiftItem> = emptyList(),
    val is_zaixian: Int = 0,
    val yinshen_moshi: Int = 0
)
