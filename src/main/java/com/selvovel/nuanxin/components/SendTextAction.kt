/*
 * Passes the given text unchanged to opSendTextMsg on the chat activity.
 */
package com.selvovel.nuanxin.components

/**
 * 发送文字消息
 */
class SendTextAction(private val activity: ChatActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.opSendTextMsg.call(it)
    }
}
