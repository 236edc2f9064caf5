/*
 * A callable object that adds one to the activity's modifications counter each time it is invoked.
 */
package com.selvovel.nuanxin.components

//聊天消息: 修改计数加一
class ChatActivityPageContent7111(private val activity: ChatActivity): () -> Unit {

    override fun invoke() {
        activity.modifications.intValue += 1
    }

}
