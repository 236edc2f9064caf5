/*
 * Holds one friend-request record as received and turns it into a FriendRequest, taking avatar and
 * nickname from an optional JSON user object.
 */
package com.selvovel.nuanxin.components

import com.google.gson.JsonElement
import com.google.gson.JsonObject

data class ShenqinglistItem(
    val id: Int,
    val user_id: Int,
    val to_user_id: Int,
    val huihua_bianma: String,
    val status: Int,
    val content: String,
    val createtime: Long,
    val updatetime: Long,
    val user_info: JsonElement? = null,
) {
    fun toFriendRequest(): FriendRequest {
        // A null or non-object user_info gives null here, so the avatar falls back to an empty
        // string and the nickname to "???". JSON-null fields fall back the same way.
        val userInfo = user_info as? JsonObject
        return FriendRequest(
            id,
            user_id,
            userInfo?.get("avatar")?.takeIf { !it.isJsonNull }?.asString ?: "",
            userInfo?.get("nickname")?.takeIf { !it.isJsonNull }?.asString ?: "???",
            content.ifEmpty { "申请添加你为好友" },
            status,
            createtime
        )
    }
}
