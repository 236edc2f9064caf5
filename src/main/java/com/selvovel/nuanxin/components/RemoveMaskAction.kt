/*
 * Sends the conversation's huihua_bianma to opRequestRemoveMask.
 */
package com.selvovel.nuanxin.components

class RemoveMaskAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        activity.opRequestRemoveMask.call(activity.conversation.huihua_bianma)
    }
}
