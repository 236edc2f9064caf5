/*
 * Sends the chosen common word's content through opSendTextMsg, the same path SendTextAction uses
 * for typed text.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.CommonWord

/**
 * 发送常用语
 */
class SendCommonWordAction(private val activity: ChatActivity) : (CommonWord) -> Unit {
    override fun invoke(first: CommonWord) {
        activity.opSendTextMsg.call(first.content)
    }
}
