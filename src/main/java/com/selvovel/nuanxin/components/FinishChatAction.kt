/*
 * Ends the chat screen by finishing its activity when invoked as a callback.
 */
package com.selvovel.nuanxin.components

class FinishChatAction(private val activity:ChatActivity): () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
