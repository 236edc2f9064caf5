/*
 * Pairs an optional huihua_bianma string with user_info left as a Gson JsonElement, so its shape
 * is not fixed here.
 */
package com.selvovel.nuanxin.api

import com.google.gson.JsonElement

data class FriendsListItem(
    val huihua_bianma: String? = null,
    val user_info: JsonElement? = null
)
