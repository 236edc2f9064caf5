/*
 * A message to store in its conversation; owner 0 stores it as read.
 */
package com.selvovel.nuanxin.orm

import com.selvovel.nuanxin.api.ChatMessage

class OfflineMessage(val conversationId: String, val owner: Int, val conversationType: Int, val message: ChatMessage) {
}
