/*
 * A callable adapter that passes a ChatMessage to the activity's opRevokeMessage.call, so it can
 * be used wherever a (ChatMessage) -> Unit is expected.
 */
package com.selvovel.nuanxin.components

//聊天消息: 撤回
class ChatActivityPageContent71111(private val activity: ChatActivity): (com.selvovel.nuanxin.api.ChatMessage) -> Unit {

    override fun invoke(message: com.selvovel.nuanxin.api.ChatMessage) {
        activity.opRevokeMessage.call(message)
    }

}
