/*
 * Deletes a message on the server first and returns that result unchanged to the caller.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.deleteMsg
import com.selvovel.nuanxin.orm.ORM

class MessageDeleteAction(private val activity: ChatActivity) :
    suspend (ChatMessage) -> Result<Boolean> {
    override suspend fun invoke(message: ChatMessage): Result<Boolean> {
        val ret = deleteMsg(message.id)
        // The local stored copy is removed only when the local-message feature is on and the
        // server delete succeeded.
        if (BuildConfig.FEATURE_LOCAL_MSG && ret.isSuccess) {
            ORM.singleton(activity).deleteMsg(message.id)
        }
        return ret
    }

}
