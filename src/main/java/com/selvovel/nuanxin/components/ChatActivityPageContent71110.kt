package com.selvovel.nuanxin.components

//聊天消息: 删除
class ChatActivityPageContent71110(private val activity: ChatActivity): kotlin.jvm.functions.Function1<com.selvovel.nuanxin.api.ChatMessage, kotlin.Unit> {

    override fun invoke(message: com.selvovel.nuanxin.api.ChatMessage) {
        // This only forwards the message. Deleting is left to opDeleteMessage.
        activity.opDeleteMessage.call(message)
    }

}
