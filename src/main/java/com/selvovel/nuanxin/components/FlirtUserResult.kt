/*
 * Returns a handler that opens the chat for the given Conversation, ignoring the Int.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Conversation

fun MainActivity.FlirtUserResult() = { r: Conversation, _: Int ->
    ChatActivity.flirt(this, r)
}
